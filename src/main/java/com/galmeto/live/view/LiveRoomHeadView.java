/*
 * Shows a live room's header and reports its taps. The child views come from the inflated layout:
 * onFinishInflate looks them up and routes their clicks to onClick, which forwards each one to the
 * HeadViewCallBack. So every setter must wait until inflation has finished. The setters push room
 * data into the views and keep the shell, the week's guards and the full member list for later
 * reads. One CountDownTimer at a time drives the countdown label. release() cancels that timer and
 * empties the member row before the view is reused.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The live room's head: the host (avatar, name, follow button), the viewers' avatars and count, the hot rank,
 * the host's shell, the fans rank, the week's guards, the coin progress and the double group fund countdown.
 */
public class LiveRoomHeadView extends LinearLayout implements View.OnClickListener {
    /** Room type of a viewer's room: only a viewer follows the host. */
    public static final int ROOM_VIEWER = 1;
    /**
     * Caps the avatar row. With 8 members only the first 5 get an avatar, and the count text is
     * set apart through setMemberCount.
     */
    private static final int SHOWN_MEMBERS = 5;

    private CircleImageView hostAvatar;
    /**
     * All view fields stay null until onFinishInflate runs.
     */
    private TextView hostName, followButton, memberCount, hotRank, shellView, sixRank, guardView, coinText, countdownView;
    private LinearLayout memberLayout;
    private ProgressBar coinProgress;
    private ImageView doubleFundView;

    private HeadViewCallBack callBack;
    /**
     * Defaults to a viewer's room, so the follow button can show unless setRoomType says
     * otherwise.
     */
    private int roomType = ROOM_VIEWER;
    /**
     * Stays empty until setRoomInfo, so a tap on the host avatar before then reports an empty uid.
     */
    private String hostUid = "";
    private double shell;
    private GuardWeek guardData;
    /**
     * Holds every member, not just the shown ones. If the second of 6 members leaves, the sixth
     * member moves into the fifth avatar slot.
     */
    private final List<MamberModel> members = new ArrayList<>();
    /**
     * Kept so a new countdown or release() can cancel the running one.
     */
    private CountDownTimer countDownTimer;

    public LiveRoomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hostAvatar = findViewById(R.id.civHostAvatar);
        hostName = findViewById(R.id.tvHostName);
        followButton = findViewById(R.id.tvFollow);
        memberLayout = findViewById(R.id.llMembers);
        memberCount = findViewById(R.id.tvMemberCount);
        hotRank = findViewById(R.id.tvHotRank);
        shellView = findViewById(R.id.tvShell);
        sixRank = findViewById(R.id.tvSixRank);
        guardView = findViewById(R.id.tvGuard);
        coinProgress = findViewById(R.id.pbCoin);
        coinText = findViewById(R.id.tvCoin);
        countdownView = findViewById(R.id.tvCountdown);
        doubleFundView = findViewById(R.id.ivDoubleFund);
        // tvHostRank is only wired here and has no field. Each of these ids must exist in the
        // layout, or setOnClickListener fails on null.
        for (View view : new View[]{hostAvatar, followButton, memberCount, hotRank, sixRank, guardView, findViewById(R.id.tvHostRank)}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until setHeadViewListener has been called.
        if (callBack == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.civHostAvatar) {
            callBack.onUserClick(hostUid);
        } else if (id == R.id.tvFollow) {
            callBack.onFollowClick();
        } else if (id == R.id.tvMemberCount) {
            callBack.onMemberClick();
        } else if (id == R.id.tvHotRank) {
            callBack.onHotRankClick();
        } else if (id == R.id.tvSixRank) {
            callBack.onFansRankClick();
        } else if (id == R.id.tvGuard) {
            callBack.onGuardClick();
        } else if (id == R.id.tvHostRank) {
            callBack.onHostRankClick();
        }
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setHeadViewListener(HeadViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setRoomInfo(LiveModel liveModel, EntenModel entenModel) {
        // liveModel and its host must be non-null.
        hostUid = liveModel.getHost().getUid();
        hostName.setText(liveModel.getHost().getUsername());
        ImageLoader.with(getContext()).load(liveModel.getHost().getAvatar()).placeholder(R.drawable.default_circle_small).into(hostAvatar);
        // A null entenModel counts as not followed, so a viewer sees the follow button.
        setFollowed(entenModel != null && entenModel.isFollowed());
    }

    /** The follow button shows in a viewer's room while the viewer doesn't follow the host. */
    public void setFollowed(boolean followed) {
        // Reads roomType at the time of the call, so setRoomType has to come before setRoomInfo
        // for the follow button to match.
        followButton.setVisibility(roomType == ROOM_VIEWER && !followed ? VISIBLE : GONE);
    }

    public void setMemberCount(String count) {
        memberCount.setText(count);
    }

    public void setMembers(List<MamberModel> list) {
        // Copies the items into the view's own list; a null list clears the row.
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        showMembers();
    }

    public void removeMember(String uid) {
        // Walks backwards so that removing an item does not skip the one after it. Every entry
        // with this uid is removed, and entries with a null uid are never matched.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getUid() != null && members.get(i).getUid().equals(uid)) {
                members.remove(i);
            }
        }
        showMembers();
    }

    private void showMembers() {
        // Rebuilds the whole row on each change rather than patching single avatars.
        memberLayout.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.live_head_member_size);
        for (int i = 0; i < members.size() && i < SHOWN_MEMBERS; i++) {
            final MamberModel member = members.get(i);
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setLayoutParams(new LayoutParams(size, size));
            ImageLoader.with(getContext()).load(member.getAvatar()).placeholder(R.drawable.default_circle_small).into(avatar);
            // The listener captures this member, so its tap reports that uid until the row is
            // rebuilt.
            avatar.setOnClickListener(view -> {
                if (callBack != null) {
                    callBack.onUserClick(member.getUid());
                }
            });
            memberLayout.addView(avatar);
        }
    }

    public void setSixRank(String rank) {
        // A null or empty rank falls back to the fans rank label.
        sixRank.setText(rank == null || rank.isEmpty() ? getResources().getString(R.string.live_head_fans_rank) : rank);
    }

    public void setHotRank(String message, int myinx) {
        // With no message, myinx is formatted into the default hot rank text.
        hotRank.setText(message == null || message.isEmpty() ? getResources().getString(R.string.live_head_hot_rank, myinx) : message);
    }

    public void setShell(double shell) {
        this.shell = shell;
        // %.0f rounds half up with no decimals, so 1234.5 shows as 1235. Locale.US keeps the
        // digits ASCII.
        shellView.setText(getResources().getString(R.string.live_head_shell, String.format(Locale.US, "%.0f", shell)));
    }

    public double getShell() {
        return shell;
    }

    public void setCoinProcess(int coin, int maxCoin) {
        coinProgress.setMax(maxCoin);
        // The bar is clamped while the text is not: coin 150 with max 100 gives a full bar and the
        // text "150/100".
        coinProgress.setProgress(Math.min(coin, maxCoin));
        coinText.setText(coin + "/" + maxCoin);
    }

    public void setGuardWeek(GuardWeek guardWeek) {
        guardData = guardWeek;
        // guardWeek and its list must be non-null; the label shows the list's size.
        guardView.setText(getResources().getString(R.string.live_head_guard, guardWeek.getList().size()));
    }

    public GuardWeek getGuardData() {
        return guardData;
    }

    public void setDoubleGroupFund(boolean doubleFund) {
        doubleFundView.setVisibility(doubleFund ? VISIBLE : GONE);
    }

    /** Counts the seconds down in mm:ss; nothing shows when none are left. */
    public void startCountdown(long seconds) {
        // Cancelling first stops two timers from writing the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Zero or negative seconds just hide the label.
        if (seconds <= 0) {
            countdownView.setVisibility(GONE);
            return;
        }
        countdownView.setVisibility(VISIBLE);
        // Ticks every second. For 125 seconds the first tick shows 02:05, and integer division
        // truncates later ticks, such as 123999 ms shown as 02:03. Minutes are not capped, so 3700
        // seconds shows 61:40.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                countdownView.setText(String.format(Locale.US, "%02d:%02d", left / 60, left % 60));
            }

            @Override
            public void onFinish() {
                // Hides the label when the time is up, even if the last tick did not reach 00:00.
                countdownView.setVisibility(GONE);
            }
        }.start();
    }

    /** Forgets the room: the next room's head starts empty. */
    public void release() {
        // Cancelling here stops an old room's timer from writing into the next room's label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownView.setVisibility(GONE);
        guardData = null;
        shell = 0;
        members.clear();
        // Empties both the list and the row, so removeMember and showMembers start from nothing.
        memberLayout.removeAllViews();
    }

    /**
     * onUserClick receives the host's uid or a member's uid. Each other method matches one tapped
     * label.
     */
    public interface HeadViewCallBack {
        void onUserClick(String uid);

        void onGuardClick();

        void onFansRankClick();

        void onFollowClick();

        void onHostRankClick();

        void onHotRankClick();

        void onMemberClick();
    }
}
