/*
 * Stand-in for the Tingyun (NBS) APM SDK: the fragment session resume hook. It records nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public final class NBSFragmentSession {
    private NBSFragmentSession() {
    }

    public static void fragmentSessionResumeEnd(String className, String sessionName) {
    }
}
