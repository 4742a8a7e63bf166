/*
 * Carries a multiplied harvest: the user's numeric uid and, in content, num as a string.
 */
package com.galmeto.base.bean;

/**
 * A flower-field harvest multiplied.
 */
public class SeedDoubleBean {
    private int uid;
    /**
     * Starts as an empty ContentBean, so getContent().getNum() reads "0" until content is set.
     */
    private ContentBean content = new ContentBean();

    public int getUid() {
        return uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String num = "0";

        public String getNum() {
            return num;
        }
    }
}
