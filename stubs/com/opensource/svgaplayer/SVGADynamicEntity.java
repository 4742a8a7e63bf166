package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SVGA player: the texts and images put into an animation's named layers. The stand-in keeps
 * them and draws nothing.
 */
public class SVGADynamicEntity {
    private final Map<String, Object> layers = new HashMap<>();

    public void setDynamicText(String text, TextPaint paint, String key) {
        layers.put(key, text);
    }

    public void setDynamicText(StaticLayout layout, String key) {
        layers.put(key, layout.getText());
    }

    public void setDynamicImage(String url, String key) {
        layers.put(key, url);
    }

    public void setDynamicImage(Bitmap bitmap, String key) {
        layers.put(key, bitmap);
    }
}
