package com.galmeto.base.bean;

/**
 * A switch of the server's: whether the feature it names is on.
 */
public class Switch {
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }
}
