package com.quararen.share;

/**
 * Stand-in for the share/sign-in SDK wrapper: the answer to a sign-in step, onComplete(bean) on success.
 */
public abstract class UAuthListener {
    public abstract void onError(int code, String message);

    public abstract void onComplete(ULoginBean uLoginBean);
}
