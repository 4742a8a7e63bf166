package com.quararen.prouter;

/**
 * The result of a navigation: onSuccess when the target was reached, otherwise onError (Java callers override its
 * other name, onFailed).
 */
public interface PRouterCallBack {
    enum TYPE {
        LOST, INTERRUPT
    }

    void onSuccess();

    default void onFailed(TYPE type, String msg) {
    }

    default void onError(TYPE type, String msg) {
        onFailed(type, msg);
    }
}
