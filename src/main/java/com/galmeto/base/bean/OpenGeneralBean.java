package com.galmeto.base.bean;

/**
 * Whether the "general opening" is on: non-members then see what members see.
 */
public class OpenGeneralBean {
    private boolean is_open_general;

    public boolean isIs_open_general() {
        return is_open_general;
    }
}
