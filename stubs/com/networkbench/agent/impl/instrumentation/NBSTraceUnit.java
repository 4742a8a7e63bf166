/*
 * Stand-in for the Tingyun (NBS) APM SDK: the trace unit type that instrumented classes hold in a
 * field. It carries no data.
 */
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceUnit {
}
