/*
 * Stand-in for the Spider SDK, which no registry serves: the parsed-document type of its callback.
 * The stand-in parses nothing, so it passes no document (null).
 */
package com.kding.spider;

public final class SpiderDoc {
    private SpiderDoc() {
    }
}
