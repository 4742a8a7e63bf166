/*
 * Stand-in for the Tencent IM SDK (legacy TIM API), which is native and cannot run on the JVM: the
 * callback for calls that report only success or failure. The in-process hub calls it on the main
 * thread.
 */
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
