/*
 * Stand-in for the Tencent IM SDK (legacy TIM API): the callback for calls that answer with a value.
 * The in-process hub calls it on the main thread.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T value);
}
