/*
 * Stand-in for the Tingyun (NBS) APM SDK: the trace start hook. It traces nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
