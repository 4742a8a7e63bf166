/*
 * Supplies the current user's id, nickname, head picture, CDN address, region and level to the IM
 * code through IMManager.userinfoProvider.
 */
package com.galmeto.im;

public interface UserinfoProvider {

    String getNickName();

    String getCdnUrl();

    String getUserId();

    String getHeadPic();

    String getRegion();

    public int getLevel();


    /**
     * No-op default: every string is empty and the level is 1.
     */
    UserinfoProvider EMPTY = new UserinfoProvider() {

        @Override
        public String getNickName() {
            return "";
        }

        @Override
        public String getCdnUrl() {
            return "";
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getHeadPic() {
            return "";
        }

        @Override
        public String getRegion() {
            return "";
        }

        @Override
        public int getLevel() {
            return 1;
        }
    };
}
