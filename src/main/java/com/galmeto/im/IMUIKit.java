package com.galmeto.im;

/**
 * Settings of the IM message views.
 */
public final class IMUIKit {

    private IMUIKit() {
    }

    /**
     * Received file messages (pictures, voice) are fetched as soon as they are parsed, so they are
     * ready when shown.
     */
    public static boolean isAutoDownload() {
        return true;
    }
}
