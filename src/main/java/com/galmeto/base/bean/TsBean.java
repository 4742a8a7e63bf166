/*
 * Wraps four ticket counts, one for each TS tier that ITSProvider names; each count is a string
 * starting at "0".
 */
package com.galmeto.base.bean;

/**
 * The user's TS tickets pushed into the room.
 */
public class TsBean {
    /**
     * Starts non-null, so getTsTicket().getTB() and the other getters read "0" until values are
     * set.
     */
    private TsTicketBean tsTicket = new TsTicketBean();

    public TsTicketBean getTsTicket() {
        return tsTicket;
    }

    public static class TsTicketBean {
        private String TB = "0";
        private String TF = "0";
        private String TL = "0";
        private String TX = "0";

        public String getTB() {
            return TB;
        }

        public String getTF() {
            return TF;
        }

        public String getTL() {
            return TL;
        }

        public String getTX() {
            return TX;
        }
    }
}
