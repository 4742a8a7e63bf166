/*
 * Shows a user's card as a bottom dialog. setData must supply the uid before the dialog is shown;
 * init then asks the user repository for that user's home page and fills the card. The action
 * buttons only act once that reply has arrived. Follow and unfollow are sent from here and update
 * the button in place. Chat, mention and gift are handed to the PersonalDialogListener, which also
 * hears which user was selected and, on the host's card, the follow result.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.UinfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.tencent.imsdk.TIMConversation;

/**
 * A user's card in the live room: who they are, and follow or unfollow them, write to them, mention them in the
 * room's chat or send them a gift. Following the room's host is told to the room through the listener.
 */
public class PersonalInfoFragmengDailog extends BaseDialogFragment implements View.OnClickListener {
    private PersonalDialogListener listener;
    private String roomId = "";
    private String uid = "";
    private UinfoModel model;
    private TextView followButton;

    public PersonalInfoFragmengDailog() {
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setListener(PersonalDialogListener listener) {
        this.listener = listener;
    }

    /** roomId is the host's uid; the conversation and order number are the room's. */
    public void setData(String roomId, String uid, EntenModel entenModel, TIMConversation conversation, int orderNum) {
        // roomId is compared with uid after a follow, so the listener hears only about follows of
        // the host.
        this.roomId = roomId;
        this.uid = uid;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_personal_info;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        View view = requireView();
        followButton = view.findViewById(R.id.btnCardFollow);
        for (int id : new int[]{R.id.btnCardFollow, R.id.btnCardChat, R.id.btnCardMention, R.id.btnCardGift}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // On the current user's own card the action row is hidden.
        boolean isSelf = uid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        view.findViewById(R.id.llCardActions).setVisibility(isSelf ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onSelectUser(uid);
        }
        // uid must hold a decimal number here: parseInt throws on the default empty string or on
        // any other text.
        ReposityManager.getInstance().getReposity(UserReposity.class).userHomePage(Integer.parseInt(uid), UserInfoManager.INSTANCE.getUserId())
            .subscribe(info -> {
                model = info;
                // The reply keeps the model even if the dialog has closed, but it touches no view
                // once getView is null.
                if (getView() == null) {
                    return;
                }
                ImageLoader.with(getContext()).load(info.getAvatar()).placeholder(R.drawable.default_circle_small)
                    .into((ImageView) view.findViewById(R.id.civCardAvatar));
                ((TextView) view.findViewById(R.id.tvCardName)).setText(info.getNickname());
                ((TextView) view.findViewById(R.id.tvCardInfo)).setText(getString(R.string.live_card_info, uid, info.getLevel()));
                ((TextView) view.findViewById(R.id.tvCardFans)).setText(getString(R.string.live_card_fans, info.getConcern(), info.getFans()));
                showFollow();
            }, error -> ToastUtil.show(getContext(), error.getMessage()));
    }

    private void showFollow() {
        followButton.setText(model.isMyconcern() ? R.string.live_card_unfollow : R.string.live_head_follow);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // Clicks that come before the home page has loaded, or while no listener is set, do
        // nothing and leave the card open.
        if (model == null || listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnCardFollow) {
            // The new state is the opposite of the loaded one: a followed user gets the "cancel"
            // action and anyone else gets "follow".
            boolean follow = !model.isMyconcern();
            ReposityManager.getInstance().getReposity(UserReposity.class)
                .followUser(UserInfoManager.INSTANCE.getUserId(), follow ? "follow" : "cancel", uid, "").subscribe(response -> {
                // The model is flipped only after the request succeeds, so a failed request leaves
                // the button text as it was and shows a toast.
                model.setMyconcern(follow);
                if (getView() != null) {
                    showFollow();
                }
                if (uid.equals(roomId)) {
                    if (follow) {
                        // response.isYaMedals is passed on as the flag for showing medals.
                        listener.onFollow(response.isYaMedals());
                    } else {
                        listener.onUnfollow();
                    }
                }
            }, error -> ToastUtil.show(getContext(), error.getMessage()));
            // Following keeps the card open; only the chat, mention and gift buttons below close
            // it.
            return;
        }
        if (id == R.id.btnCardChat) {
            listener.onPrivateChat(model, uid);
        } else if (id == R.id.btnCardMention) {
            listener.onMention(model, uid);
        } else if (id == R.id.btnCardGift) {
            listener.onSendGift(uid, model.getNickname(), model.getAvatar());
        }
        dismiss();
    }

    public interface PersonalDialogListener {
        void onSelectUser(String selectedUid);

        void onPrivateChat(UinfoModel model, String uid);

        void onFollow(boolean showMedals);

        void onUnfollow();

        void onSendGift(String uid, String userName, String facePic);

        void onMention(UinfoModel model, String uid);
    }
}
