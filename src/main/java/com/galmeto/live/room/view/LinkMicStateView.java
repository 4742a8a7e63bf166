/*
 * Rebuilds a row of avatars from each link list it is given and keeps a copy of that list. The
 * button's label and its tap action both depend on whether the current user's id is in that copy.
 * Taps go to the callback: an avatar passes its uid, and the button either requests a link or
 * manages the user's own link.
 */
package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.LinkMicInfoBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The link-mic state of the room: who is linked to the host (tap one to visit their room), and the button to ask
 * for a link, or to manage one's own link while linked.
 */
public class LinkMicStateView extends LinearLayout {
    private final LinearLayout linkedLayout;
    private final TextView linkButton;
    /**
     * The last list given to setLinkMicList. isSelfLinked reads it, so the button always follows
     * the latest list.
     */
    private final List<LinkMicInfoBean> linked = new ArrayList<>();
    private OnLinkMicCallback callback;

    public LinkMicStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_link_mic_state, this, true);
        linkedLayout = findViewById(R.id.llLinked);
        linkButton = findViewById(R.id.tvLinkMic);
        linkButton.setOnClickListener(view -> {
            if (callback == null) {
                return;
            }
            // The choice is made at tap time from the held list, so one button serves both to
            // request and to manage.
            if (isSelfLinked()) {
                callback.onManageLinkMic();
            } else {
                callback.onRequestLinkMic();
            }
        });
    }

    public void setOnLinkMicCallback(OnLinkMicCallback callback) {
        this.callback = callback;
    }

    public void setLinkMicList(List<LinkMicInfoBean> list) {
        // A null list empties the row. Entries are copied into the view's own list, so adding to
        // or removing from the caller's list later changes nothing here.
        linked.clear();
        if (list != null) {
            linked.addAll(list);
        }
        linkedLayout.removeAllViews();
        // Each avatar is a square the size of a member head, rebuilt from scratch on every call.
        int size = getResources().getDimensionPixelSize(R.dimen.live_head_member_size);
        for (LinkMicInfoBean info : linked) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setLayoutParams(new LayoutParams(size, size));
            ImageLoader.with(getContext()).load(info.getAvatar()).placeholder(R.drawable.default_circle_small).into(avatar);
            avatar.setOnClickListener(view -> {
                if (callback != null) {
                    // The avatar's uid is passed on as the room id to visit.
                    callback.changeRoom(info.getUid());
                }
            });
            linkedLayout.addView(avatar);
        }
        // The label is set after the list is stored, so it matches what isSelfLinked now reports.
        linkButton.setText(isSelfLinked() ? R.string.live_link_manage : R.string.live_link_request);
    }

    private boolean isSelfLinked() {
        // The user id is turned into a string to compare with the uids. No match, including an
        // empty list, means not linked.
        String self = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        for (LinkMicInfoBean info : linked) {
            if (self.equals(info.getUid())) {
                return true;
            }
        }
        return false;
    }

    public interface OnLinkMicCallback {
        void onRequestLinkMic();

        void onManageLinkMic();

        void changeRoom(String roomId);
    }
}
