package com.galmeto.base.bean;

/**
 * The shells the host got today.
 */
public class ShellBean {
    private double shell;

    public double getShell() {
        return shell;
    }
}
