package com.galmeto.base.bean;

/**
 * TEMPORARY until the gift panel's GiftModel (issue-11) is merged.
 */
public class GiftModel {
    public static class GrabsBean {
        private String svga;

        public String getSvga() {
            return svga;
        }
    }
}
