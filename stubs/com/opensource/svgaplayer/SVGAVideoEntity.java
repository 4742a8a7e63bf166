package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player: a loaded animation. The stand-in reads no frames; an animation it loads lasts
 * FRAMES frames at FPS.
 */
public class SVGAVideoEntity {
    public static final int FPS = 20;
    public static final int FRAMES = 20;
    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
