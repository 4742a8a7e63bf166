/*
 * Stand-in for Tencent LiteAV's TXLivePlayer (the SDK is native and no registry serves it). A renderer
 * stand-in: it decodes and draws nothing, but keeps the player's settings and state and reports to its
 * listener, on the main thread, the events a live stream that opens reports: connected (2001), first frame
 * (2003) and play begin (2004). startPlay checks the URL first: null or empty, or a scheme other than
 * http/https for an FLV stream, returns -1 and reports nothing; an unknown play type returns -2.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    /** HTTP-FLV live stream. */
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private static final int EVT_CONNECT_SUCC = 2001;
    private static final int EVT_RCV_FIRST_I_FRAME = 2003;
    private static final int EVT_PLAY_BEGIN = 2004;

    private enum State { IDLE, PLAYING, PAUSED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private boolean mute;
    private String url;
    private State state = State.IDLE;
    /** Counts the plays, so events posted for a play that was stopped are dropped. */
    private int playId;

    public TXLivePlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Returns 0 when the play starts, -1 for a missing or unplayable URL, -2 for an unknown play type. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.trim().isEmpty()) {
            return -1;
        }
        if (playType != PLAY_TYPE_LIVE_FLV) {
            return -2;
        }
        String lower = playUrl.trim().toLowerCase(java.util.Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return -1;
        }
        if (state != State.IDLE) {
            stopPlay(true);
        }
        url = playUrl.trim();
        state = State.PLAYING;
        final int id = ++playId;
        report(id, EVT_CONNECT_SUCC, "已连接服务器");
        report(id, EVT_RCV_FIRST_I_FRAME, "渲染首个视频数据包(IDR)");
        report(id, EVT_PLAY_BEGIN, "视频播放开始");
        return 0;
    }

    /** Ends the play; events not yet delivered are dropped. */
    public int stopPlay(boolean clearLastFrame) {
        playId++;
        state = State.IDLE;
        url = null;
        return 0;
    }

    public void pause() {
        if (state == State.PLAYING) {
            state = State.PAUSED;
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            state = State.PLAYING;
        }
    }

    private void report(final int id, final int event, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener target = listener;
                if (id != playId || target == null) {
                    return;
                }
                Bundle param = new Bundle();
                param.putString("EVT_MSG", message);
                param.putLong("EVT_TIME", SystemClock.elapsedRealtime());
                target.onPlayEvent(event, param);
            }
        });
    }
}
