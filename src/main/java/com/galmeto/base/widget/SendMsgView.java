/*
 * A horizontal bar whose refreshShow builds one TextView per fixed greeting. Tapping one sends
 * that greeting through MessageSender into the conversation held by TCChatRoomMgr, with the value
 * 260, the current user's info and peerId. On success the greeting is passed to the callback, and
 * on failure the error text is shown as a toast.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.im.TCChatRoomMgr;
import com.quararen.toast.ToastUtil;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * The room's quick-send bar: greetings to the host that go to the room's IM group with one tap; the callback
 * hears each one sent.
 */
public class SendMsgView extends LinearLayout {
    private static final String[] GREETINGS = {"主播好", "来了来了", "支持主播"};

    public interface OnClickCallBack {
        void onClick(String text);
    }

    private OnClickCallBack callBack;
    private String peerNickName = "";
    /**
     * Starts empty and is read at tap time, so a later setPeerId affects taps on greetings already
     * shown.
     */
    private String peerId = "";

    public SendMsgView(Context context) {
        this(context, null);
    }

    public SendMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPeerNickName(String peerNickName) {
        this.peerNickName = peerNickName;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    /** Lays out the greetings for the current host and shows the bar (a room left hides it). */
    public void refreshShow() {
        setVisibility(VISIBLE);
        // Clearing first keeps repeated refreshShow calls from stacking duplicate greetings.
        removeAllViews();
        for (String greeting : GREETINGS) {
            TextView item = new TextView(getContext());
            item.setText(greeting);
            // The padding values are raw pixels, not dp.
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(v -> new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getConversation(), 260,
                    UserInfoManager.INSTANCE.getUserInfo(), greeting, peerId, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onSuccess(TIMMessage message) {
                            // Only a successful send reaches the callback, which may be unset.
                            if (callBack != null) {
                                callBack.onClick(greeting);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.show(getContext(), desc);
                        }
                    }));
            addView(item);
        }
    }
}
