/*
 * Holds one custom permission name string, prefixed with the application ID.
 */
package com.talbevia.live;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.torveto.live.permission.JPUSH_MESSAGE";
    }
}
