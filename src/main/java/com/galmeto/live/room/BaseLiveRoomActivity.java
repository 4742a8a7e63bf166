/*
 * initView creates the tip dialog and a pager adapter over the fragments list; subclasses fill
 * fragments, presenter and the room fields and supply the abstract room steps. The room callbacks
 * funnel into those few steps: gift panel shown or closed toggles the close view, a closed room
 * and stopLive stop the video, exit pauses, and both room switches enter the new room.
 */
package com.galmeto.live.room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.listener.BaseRoomInterface;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room screen: full screen, no toolbar; holds the room's presenter and IM group, the tip dialog, the
 * close button and the pager of the room's fragments, and answers the room fragment's calls
 * (BaseRoomInterface) through the screen's own steps.
 */
public abstract class BaseLiveRoomActivity<VM extends BaseViewModel> extends BaseActivity<VM>
        implements BaseRoomInterface, View.OnClickListener {
    protected RoomActivityPresenter presenter;
    /**
     * Taken from TCChatRoomMgr.getInstance when the activity is built; getChatRoomMgr returns this
     * field.
     */
    protected TCChatRoomMgr chatRoomMgr = TCChatRoomMgr.getInstance();
    protected CustomDialog tipDialog;
    protected View closeButton;
    protected ViewPager viewPager;
    protected final List<Fragment> fragments = new ArrayList<>();
    protected FragmentPagerAdapter fragmentAdapter;
    protected boolean isSecret;
    /**
     * Empty strings rather than null until a subclass sets them.
     */
    protected String roomId = "";
    protected int orderNum;
    protected String hostName = "";

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void initView(View view) {
        tipDialog = new CustomDialog(this);
        // The adapter reads fragments on every call, so fragments must be filled before the pager
        // asks for pages, and the adapter notified after any change.
        fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
    }

    protected abstract boolean checkData(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }

    public RoomActivityPresenter getPresenter() {
        return presenter;
    }

    /** A room message that is not a command: nothing in the room shows it. */
    protected void handleNewMessage(int type, TIMMessage msg) {
    }

    public abstract void enterRoom(LiveModel liveModel);

    public abstract void pauseRoom(boolean close);

    public abstract void stopVideo();

    public abstract void showCloseView();

    public abstract void hideCloseView();

    public abstract void showLinkMicDialog();

    public abstract void quitLinkMic();

    /**
     * Starting link mic only opens the dialog; managing it goes straight to quitLinkMic.
     */
    public void startLinkMic() {
        showLinkMicDialog();
    }

    public void manageLinkMic() {
        quitLinkMic();
    }

    /**
     * A family room is entered just like any other room switch.
     */
    public void switchToFamilyRoom(LiveModel liveModel) {
        enterRoom(liveModel);
    }

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public String getDanmuConfig() {
        return "";
    }

    /**
     * The close view is hidden while the gift panel is open and shown again when it closes.
     */
    @Override
    public void onGiftViewClosed() {
        showCloseView();
    }

    @Override
    public void onGiftViewShown() {
        hideCloseView();
    }

    @Override
    public void onHotRankChanged(String rankText, int myIndex) {
    }

    @Override
    public void onPkClosed() {
    }

    @Override
    public void onRoomClosed() {
        stopVideo();
    }

    @Override
    public void stopLive() {
        stopVideo();
    }

    @Override
    public void exitRoom(boolean kicked) {
        // The kicked flag becomes pauseRoom's close argument.
        pauseRoom(kicked);
    }

    @Override
    public void switchRoom(LiveModel liveModel) {
        enterRoom(liveModel);
    }
}
