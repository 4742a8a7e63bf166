package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the SVGA player's parser. It parses no animation: it checks
 * that the asset or the address can be read, and then completes with an entity, or calls onError.
 */
public class SVGAParser {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Loads an animation from the app's assets. */
    public void decodeFromAssets(String assetName, ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(assetName)) {
            callback.onComplete(new SVGAVideoEntity(assetName));
        } catch (IOException e) {
            callback.onError();
        }
    }

    /** Loads an animation from an address, off the main thread; the answer comes on the main thread. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            boolean read;
            try (InputStream in = url.openStream()) {
                read = in.read() >= 0;
            } catch (IOException e) {
                read = false;
            }
            boolean ok = read;
            main.post(() -> {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity(url.toString()));
                } else {
                    callback.onError();
                }
            });
        }, "svga-parser").start();
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
