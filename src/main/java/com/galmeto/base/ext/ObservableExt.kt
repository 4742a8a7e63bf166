/*
 * Unwraps server responses inside RxJava streams by checking the result code. Each operator maps
 * every emitted CommonParseModel or CommonListResult: a code of 200 passes through, as either the
 * wrapper itself or its data. Any other code throws a RuntimeException carrying the response
 * message, which map turns into onError for the subscriber, ending the stream.
 */
package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

/**
 * 说明: 扩展函数
 */

/**
 * 将CommonParseModel<T>类型数据转换为T类型
 * 可用于扩展函数对CommonParseModel的单个bean结果处理
 */
fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> {
    return this.map {
        if (it.code == 200) {
            it.data
        } else {
            throw RuntimeException(it.message)
        }
    }
}

/**
 * 将CommonListResult<T>类型数据转换为List<T>类型
 */
fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> {
    return this.map {
        if (it.code == 200) {
            it.data
        } else {
            throw RuntimeException(it.message)
        }
    }
}

/**
 * 只校验CommonListResult的返回码，不转换数据
 */
fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> {
    return this.map {
        if (it.code == 200) {
            it
        } else {
            throw RuntimeException(it.message)
        }
    }
}


/**
 * 只校验CommonParseModel的返回码，不转换数据
 */
fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> {
    return this.map {
        if (it.code == 200) {
            it
        } else {
            throw RuntimeException(it.message)
        }
    }
}
