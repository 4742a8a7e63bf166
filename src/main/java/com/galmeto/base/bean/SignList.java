package com.galmeto.base.bean;

/**
 * The user's daily sign-in: whether today is signed.
 */
public class SignList {
    private StatusBean status = new StatusBean();

    public static class StatusBean {
        private boolean isTodaySignIn;

        public boolean isTodaySignIn() {
            return isTodaySignIn;
        }
    }

    public StatusBean getStatus() {
        return status;
    }
}
