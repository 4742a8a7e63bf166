package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (com.opensource.svgaplayer, served by no registry): the calls of a playing
 * animation.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
