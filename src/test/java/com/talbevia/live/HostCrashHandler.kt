package com.talbevia.live

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's part that the test JVM lacks: Android's runtime always has a default handler for uncaught exceptions,
 * and Bugly hands a crash on to it; with none, Bugly ends the process. Here the handler reports the crash, so that a
 * background job left over from an earlier test cannot end the test JVM (surefire's listener, see pom.xml).
 */
class HostCrashHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("uncaught in ${thread.name}:")
            error.printStackTrace()
        }
    }
}
