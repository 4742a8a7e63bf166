/*
 * Decodes encoded images into bitmaps that reuse memory from a bitmap pool. Both public a
 * overloads build decode options through b, which first reads only the image bounds. They then
 * hand a stream to the protected a, which takes a pooled target bitmap sized from those bounds and
 * a 16384-byte scratch buffer from pool d, and decodes into that bitmap. The length-limited
 * overload caps the stream at length bytes and appends the marker b when encodedImage.a(length)
 * returns false. A RuntimeException from a decode with any config other than ARGB_8888 leads to
 * one retry with ARGB_8888.
 */
package com.facebook.imagepipeline.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(value=21)
@NBSInstrumented
@ThreadSafe
public class ArtDecoder
implements PlatformDecoder {
    private static final int a = 16384;
    // JPEG end-of-image marker (0xFF 0xD9)
    private static final byte[] b = new byte[]{-1, -39};
    /**
     * Supplies the bitmap each decode writes into, and is handed along with the returned result.
     */
    private final BitmapPool c;
    /**
     * Holds scratch buffers that are lent to the decoder as inTempStorage; each decode acquires
     * one and gives it back in finally.
     */
    @VisibleForTesting
    final Pools.SynchronizedPool<ByteBuffer> d;

    /**
     * Pre-fills the buffer pool with bufferCount arrays of 16384 bytes each. When all of them are
     * lent out, the protected a allocates an extra buffer and offers it to the pool afterwards.
     */
    public ArtDecoder(BitmapPool bitmapPool, int bufferCount, Pools.SynchronizedPool synchronizedPool) {
        this.c = bitmapPool;
        this.d = synchronizedPool;
        for (int i = 0; i < bufferCount; ++i) {
            this.d.release(ByteBuffer.allocate(16384));
        }
    }

    /**
     * The first decodeStream only fills outWidth and outHeight. A value of -1 in either means the
     * bounds could not be read, and that becomes an IllegalArgumentException. The options are then
     * switched to a real decode, with inMutable set because a reused inBitmap must be mutable.
     */
    private static BitmapFactory.Options b(EncodedImage encodedImage, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.da();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeStream(encodedImage.ba(), null, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException();
        }
        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = config;
        options.inMutable = true;
        return options;
    }

    @Override
    public CloseableReference<Bitmap> a(EncodedImage encodedImage, Bitmap.Config config) {
        BitmapFactory.Options options = ArtDecoder.b(encodedImage, config);
        // A retry happens only when this attempt did not already use ARGB_8888. The recursive call
        // then has canRetry false, so there is at most one retry. Example: an RGB_565 decode
        // fails, ARGB_8888 is tried, and a failure of that second attempt propagates.
        boolean canRetry = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            CloseableReference<Bitmap> closeableReference = this.a(encodedImage.ba(), options);
            return closeableReference;
        }
        catch (RuntimeException runtimeException) {
            if (!canRetry) {
                throw runtimeException;
            }
            return this.a(encodedImage, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public CloseableReference<Bitmap> a(EncodedImage encodedImage, Bitmap.Config config, int length) {
        boolean complete = encodedImage.a(length);
        BitmapFactory.Options options = ArtDecoder.b(encodedImage, config);
        InputStream inputStream = encodedImage.ba();
        Preconditions.a(inputStream);
        // Example: ea() is 10000 and length is 6000, so the decoder sees only the first 6000
        // bytes.
        if (encodedImage.ea() > length) {
            inputStream = new LimitedInputStream(inputStream, length);
        }
        if (!complete) {
            inputStream = new TailAppendingInputStream(inputStream, b);
        }
        boolean canRetry = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            CloseableReference<Bitmap> closeableReference = this.a(inputStream, options);
            return closeableReference;
        }
        catch (RuntimeException runtimeException) {
            if (!canRetry) {
                throw runtimeException;
            }
            // The retry goes through this same overload, so it keeps the length cap and the
            // appended marker.
            return this.a(encodedImage, Bitmap.Config.ARGB_8888, length);
        }
    }

    protected CloseableReference<Bitmap> a(InputStream inputStream, BitmapFactory.Options options) {
        Preconditions.a(inputStream);
        // The pooled bitmap's size is computed from the bounds found in b and the chosen config,
        // and the decode writes straight into that bitmap through inBitmap.
        int sizeInBytes = BitmapUtil.a(options.outWidth, options.outHeight, options.inPreferredConfig);
        Bitmap bitmap = this.c.get(sizeInBytes);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        }
        options.inBitmap = bitmap;
        ByteBuffer buffer = this.d.acquire();
        // An empty pool does not block the decode; a fresh buffer is allocated instead.
        if (buffer == null) {
            buffer = ByteBuffer.allocate(16384);
        }
        Bitmap decoded;
        try {
            options.inTempStorage = buffer.array();
            decoded = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
        }
        catch (RuntimeException runtimeException) {
            this.c.release(bitmap);
            throw runtimeException;
        }
        finally {
            this.d.release(buffer);
        }
        // The decoder returned a bitmap other than the pooled inBitmap. The pooled one goes back
        // to the pool and the stray result is recycled before failing.
        if (bitmap != decoded) {
            this.c.release(bitmap);
            decoded.recycle();
            throw new IllegalStateException();
        }
        // On success the pooled bitmap is returned wrapped together with pool c.
        return CloseableReference.a(decoded, this.c);
    }
}
