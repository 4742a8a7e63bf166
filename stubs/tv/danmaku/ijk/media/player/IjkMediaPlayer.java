/*
 * Stand-in for ijkplayer's IjkMediaPlayer (a native decoder; it cannot run on the JVM). A renderer stand-in: it
 * decodes and draws nothing, but keeps the player's state and reports, on the main thread, what a stream that
 * opens reports: prepared, the first frame rendered, and completion when its length has been played. It reads no
 * stream, so every stream is taken to be LENGTH_MS long and of size 0x0. setDataSource checks the address first:
 * null, empty, or a scheme other than http, https, file or content throws IOException.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class IjkMediaPlayer {
    public static final long LENGTH_MS = 15000;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public interface OnPreparedListener { void onPrepared(IjkMediaPlayer mp); }
    public interface OnCompletionListener { void onCompletion(IjkMediaPlayer mp); }
    public interface OnInfoListener { boolean onInfo(IjkMediaPlayer mp, int what, int extra); }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private String source;
    private boolean playing;
    /** Position when last paused or sought; with startedAt, the position while playing. */
    private long position;
    private long startedAt;
    /** Counts the plays, so events posted for an earlier play are dropped. */
    private int playId;

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setDataSource(String path) throws IOException {
        String lower = path == null ? "" : path.trim().toLowerCase(Locale.US);
        if (!(lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                || lower.startsWith("content:"))) {
            throw new IOException("unplayable address: " + path);
        }
        source = path.trim();
    }

    /** The headers go with the stream's request; this stand-in reads no stream, so it only checks the address. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        if (source == null) throw new IllegalStateException("no data source");
        final int id = ++playId;
        MAIN.post(() -> { if (id == playId && onPrepared != null) onPrepared.onPrepared(this); });
    }

    public void start() {
        if (playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        final int id = ++playId;
        MAIN.post(() -> { if (id == playId && onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0); });
        MAIN.postDelayed(() -> {
            if (id != playId) return;
            playing = false;
            position = LENGTH_MS;
            if (onCompletion != null) onCompletion.onCompletion(this);
        }, LENGTH_MS - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        playId++;
    }

    public void seekTo(long millis) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(millis, LENGTH_MS));
        if (wasPlaying) start();
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        stop();
        source = null;
    }

    public boolean isPlaying() { return playing; }
    public long getDuration() { return source == null ? 0 : LENGTH_MS; }
    public long getCurrentPosition() { return playing ? Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - startedAt) : position; }
    public void setVolume(float left, float right) { }
    public int getAudioSessionId() { return 0; }
}
