/*
 * Serializes any object to JSON through JsonUtil, returned or passed to a callback.
 */
package com.galmeto.base.ext

import com.quararen.json.JsonUtil

/**
 * 说明: Kotlin相关的扩展类
 */
fun Any.toJson(): String = JsonUtil.toJson(this)

fun Any.toJson(block: (String) -> Unit) = block(JsonUtil.toJson(this))
