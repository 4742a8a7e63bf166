package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes that no other caller in the process gets.
 */
public final class RequestCodeCreator {
    private static final AtomicInteger NEXT = new AtomicInteger(0x1000);

    private RequestCodeCreator() {
    }

    public static int generate() {
        return NEXT.getAndIncrement();
    }
}
