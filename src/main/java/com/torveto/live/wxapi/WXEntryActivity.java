/*
 * Activity that keeps all the behaviour of WXRealEntryActivity and only wraps its lifecycle and
 * key callbacks with monitoring-agent hooks. Each override calls super and passes any result
 * through unchanged.
 */
package com.torveto.live.wxapi;

import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.share.umeng.WXRealEntryActivity;

@NBSInstrumented
public class WXEntryActivity extends WXRealEntryActivity {
	public NBSTraceUnit _nbs_trace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and the end hook follows it, so the traced span
		// covers the parent's setup.
		NBSTraceEngine.startTracing(WXEntryActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent kv) {
		// The key press is recorded first, and super decides whether it is handled.
		NBSActionInstrumentation.onKeyDownAction(keyCode, WXEntryActivity.class.getName());
		return super.onKeyDown(keyCode, kv);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(WXEntryActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(WXEntryActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		// Start and stop are reported to the state monitor before super runs; onStop has no end
		// hook.
		NBSApplicationStateMonitor.getInstance().activityStarted(WXEntryActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(WXEntryActivity.class.getName());
		super.onStop();
	}

}
