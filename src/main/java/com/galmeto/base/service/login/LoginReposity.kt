/*
 * Each sign-in wraps one LoginService call in a SimpleDataSource and unwraps its
 * CommonParseModel<LoginModel> with filterHttpCode, so all four hand back an
 * Observable<LoginModel>. Arguments pass through unchanged.
 */
package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.ext.filterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Sign-in: by account and password, by a platform's identity, by the operator's one-key token, or again with
 * the stored user at start.
 */
class LoginReposity : BaseReposity<LoginService>() {

    fun autoLogin(uid: Int): Observable<LoginModel> =
        SimpleDataSource(requestNetAction = { apiService.autoLogin(uid).filterHttpCode() }).fetch()

    fun login(phone: String, password: String): Observable<LoginModel> =
        SimpleDataSource(requestNetAction = { apiService.login(phone, password).filterHttpCode() }).fetch()

    fun onekeylogin(appId: String, appKey: String, token: String): Observable<LoginModel> =
        SimpleDataSource(requestNetAction = { apiService.onekeylogin(appId, appKey, token).filterHttpCode() }).fetch()

    fun openclientlogin(platform: String, openid: String, nickname: String?, avatar: String?, sex: String?,
                        watchTime: Long): Observable<LoginModel> =
        SimpleDataSource(requestNetAction = {
            apiService.openclientlogin(platform, openid, nickname, avatar, sex, watchTime).filterHttpCode()
        }).fetch()
}
