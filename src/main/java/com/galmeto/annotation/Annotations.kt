package com.galmeto.annotation

/**
 * A service call whose envelope is checked by the network layer: with filterCommonParseModel a code other than 200
 * fails the call with a RenovaceException carrying the server's code and message.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoApi(val filterCommonParseModel: Boolean = true)

/**
 * A service call whose result is kept by the cache provider named providerKey (see Provider).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoApiWithCache(val providerKey: String = "")

/**
 * Names a LocalCacheProvide so that AutoApiWithCache can refer to it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Provider(val providerKey: String)

/**
 * A service call whose result is kept in shared preferences.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SpCache
