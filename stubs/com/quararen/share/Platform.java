package com.quararen.share;

/**
 * Stand-in for the share/sign-in SDK wrapper (no registry serves the SDK behind it): the platforms it knows.
 */
public enum Platform {
    Wechat, QQ, Sina, Facebook
}
