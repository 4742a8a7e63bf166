/*
 * Set the callback first, then open the dialog with showDialog, which stores the target user, the
 * mention prefix, the mute flag and the mode before showing. onCreateDialog builds a bare input
 * bar from that state. The send button routes by muting first, then sends danmu modes to the
 * callback and anything else as a chat line through MessageSender. Every tap with non-empty text
 * clears the input and closes the dialog, and each dismissal is reported through onDismiss.
 */
package com.galmeto.live.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.im.TCChatRoomMgr;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * The room's send bar: a text (or, with "@", a mention of the chosen user) goes to the room as a chat line
 * (mode 0: sent to the room's IM group here, shown through onSendMessage once sent), a danmu (mode 3) or a
 * transfer danmu (mode 4). A muted user gets a toast instead; an empty text is not sent.
 */
public class SendMessageFragment extends DialogFragment {
    /** The room's chat line action. */
    private static final int ACTION_CHAT = 260;
    /**
     * Modes 3 and 4 both route to onSendDanmu and share the danmu hint; the fragment does not tell
     * them apart itself.
     */
    private static final int MODE_DANMU = 3;
    private static final int MODE_TRANSFER = 4;

    public interface MessageCallback {
        void onSendDanmu(String content);

        void onToast(String content);

        void onDismiss();

        void onSendMessage(int userAction, String text, String messageBubble);

        void onSendSpecial(String text, String headwear, String medals, String messageBubble);
    }

    private MessageCallback callback;
    /**
     * Uid passed to MessageSender as the chat line's target; it stays empty until showDialog runs.
     */
    private String peerUid = "";
    private String atName = "";
    private boolean isNoWords;
    private int mode;

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public void showDialog(FragmentManager fm, String uid, String nickName, String roomId, boolean isAt,
                           boolean isSelfRoom, boolean isNoWords, String danmuConfig, int mode) {
        this.peerUid = uid;
        // Mention prefix pre-filled in the input, e.g. isAt with nickname "abc" gives "@abc " with
        // a trailing space so typing starts a new word; an empty nickname drops the mention.
        this.atName = isAt && !TextUtils.isEmpty(nickName) ? "@" + nickName + " " : "";
        this.isNoWords = isNoWords;
        this.mode = mode;
        show(fm, "SendMessageFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built fresh from the fields each time it is created, so showDialog's
        // values must be set before show.
        Dialog dialog = new Dialog(requireContext());
        LinearLayout bar = new LinearLayout(requireContext());
        EditText input = new EditText(requireContext());
        input.setText(atName);
        input.setHint(mode == MODE_DANMU || mode == MODE_TRANSFER ? "发送弹幕" : "说点什么");
        Button send = new Button(requireContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            // Trimmed, so whitespace-only input counts as empty and the dialog stays open; a
            // pre-filled mention alone, "@abc ", is still sent as "@abc".
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            // Mute is checked before mode, so a muted user gets the toast in every mode, and the
            // dialog still clears and closes.
            if (isNoWords) {
                callback.onToast("你已被禁言");
            } else if (mode == MODE_DANMU || mode == MODE_TRANSFER) {
                callback.onSendDanmu(text);
            } else {
                // onSendMessage is called only after the IM send succeeds, so the line shows
                // locally once delivered, and a failure toasts the IM error text; the dialog
                // closes at once either way, before the reply.
                new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getConversation(), ACTION_CHAT,
                        UserInfoManager.INSTANCE.getUserInfo(), text, peerUid, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onSuccess(TIMMessage message) {
                                callback.onSendMessage(ACTION_CHAT, text, "");
                            }

                            @Override
                            public void onError(int code, String desc) {
                                callback.onToast(desc);
                            }
                        });
            }
            input.setText("");
            dismiss();
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        bar.addView(send);
        dialog.setContentView(bar);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Guarded because a dialog can be dismissed without setCallback having been called.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
