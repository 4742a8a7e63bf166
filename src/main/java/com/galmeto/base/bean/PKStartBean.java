/*
 * Carries a PK start's data: the again flag, and the uids of this side and the other side.
 */
package com.galmeto.base.bean;

/**
 * A PK starting in the room.
 */
public class PKStartBean {
    /**
     * Starts as an empty DataBean, so getData gives defaults rather than null until values are
     * set.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean again;
        private String thisUid = "";
        private String otherUid = "";

        public boolean isAgain() {
            return again;
        }

        public String getThisUid() {
            return thisUid;
        }

        public String getOtherUid() {
            return otherUid;
        }
    }
}
