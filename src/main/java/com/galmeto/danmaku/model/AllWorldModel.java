package com.galmeto.danmaku.model;

/**
 * A big gift or prize announced to all rooms: who, the gift, to which host, its price and multiple; or a pushed
 * notice (SMPushMessage).
 */
public class AllWorldModel {
    private String nickname;
    private Contents contents;
    private String SMPushMessage;

    public String getNickname() {
        return nickname;
    }

    public Contents getContents() {
        return contents;
    }

    public CharSequence getSMPushMessage() {
        return SMPushMessage;
    }

    public static class Contents {
        private String anchor;
        private String grab;
        private String price;
        private String mutil;

        public String getAnchor() {
            return anchor;
        }

        public String getGrab() {
            return grab;
        }

        public String getPrice() {
            return price;
        }

        public String getMutil() {
            return mutil;
        }
    }
}
