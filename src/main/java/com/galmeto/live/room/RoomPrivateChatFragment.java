/*
 * Dialog that shows a room's conversation list. The list is not built here: a fragment is asked
 * for from the service that PRouter registers under "/message/conversation_fragment" and is placed
 * inside this dialog's layout. newInstance stores the room id in the arguments, and init reads it
 * back once the view exists. When the dialog closes, the same service is told to refresh its
 * messages before the normal dismiss runs.
 */
package com.galmeto.live.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.live.R;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class RoomPrivateChatFragment extends BaseDialogFragment implements View.OnClickListener {


    View rootView;
    String roomId;

    /**
     * Use this factory: init reads roomId from the arguments, and those are only set here.
     */
    public static RoomPrivateChatFragment newInstance(String roomId) {

        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        RoomPrivateChatFragment fragment = new RoomPrivateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FrameLayout chatRoot;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_room_private;
    }

    @Override
    public void init() {
        roomId = getArguments().getString("roomId");
        // getView is used, so init must run after the dialog's view has been created; otherwise
        // findViewById would be called on null.
        rootView = getView();
        chatRoot = (FrameLayout) rootView.findViewById(R.id.fmChatRoot);
        // The cast assumes the service registered at this path implements IConversationProvider.
        IConversationProvider pr = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        Fragment fragment = pr.requestConverListFragment(roomId);
        FragmentTransaction fm = getChildFragmentManager().beginTransaction();
        fm.addToBackStack("");
        fm.add(R.id.fmChatRoot, fragment)
                .show(fragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of the transaction being lost if state is restored.
        fm.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        IConversationProvider pr = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        // Messages are refreshed before super.onDismiss so that the refresh runs while the dialog
        // is still attached.
        pr.refreshMessage();
        super.onDismiss(dialog);
    }
}
