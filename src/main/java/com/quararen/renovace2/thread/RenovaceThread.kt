package com.quararen.renovace2.thread

/**
 * The thread a service call's result is delivered on; the request itself always runs on the IO scheduler.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RenovaceThread(val observeThread: ThreadStrategy = ThreadStrategy.MAIN)

enum class ThreadStrategy {
    MAIN, NEW_THREAD
}
