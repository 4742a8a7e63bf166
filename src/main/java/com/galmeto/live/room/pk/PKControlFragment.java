/*
 * The PK panel keeps both hosts' uids in its arguments and draws the shell counts and the progress
 * bar from each update. It shows the win, loss or draw from the end data by working out which
 * server side is this room's host. The panel removes itself through its fragment manager and then
 * tells the callback. Each update method ignores calls made before its view exists.
 */
package com.galmeto.live.room.pk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.base.bean.PKUidDataBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.live.R;

/**
 * The PK panel over the room: the two hosts (left this room's, right the other), the shells each gained and
 * the bar between them, and the result when the PK ends. It closes itself when the PK's picture ends.
 */
public class PKControlFragment extends Fragment {
    /**
     * Hears avatar taps and the panel closing. It is set by the host after creation, not kept in
     * the arguments.
     */
    private Callback callback;
    private TextView leftValue, rightValue, resultView;
    private ProgressBar bar;

    /**
     * Only the two uids go into the arguments. The avatar clicks and handlePkEnd read them back
     * from there, so they survive the fragment being recreated.
     */
    public static PKControlFragment newInstance(String leftUid, String rightUid, boolean showLeftTag, boolean showRightTag, boolean isNormalPk) {
        Bundle arguments = new Bundle();
        arguments.putString("leftUid", leftUid);
        arguments.putString("rightUid", rightUid);
        PKControlFragment fragment = new PKControlFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pk_control, container, false);
        leftValue = view.findViewById(R.id.tvPkLeft);
        rightValue = view.findViewById(R.id.tvPkRight);
        resultView = view.findViewById(R.id.tvPkResult);
        bar = view.findViewById(R.id.pbPk);
        // Tapping a shell count asks the callback to open that side's host, named by uid.
        leftValue.setOnClickListener(v -> callback.onAvatarClick(new PKAvatarBean(getArguments().getString("leftUid"))));
        rightValue.setOnClickListener(v -> callback.onAvatarClick(new PKAvatarBean(getArguments().getString("rightUid"))));
        return view;
    }

    public void updateProcess(PKUidDataBean thisSide, PKUidDataBean otherSide) {
        // The text views and bar are bound only in onCreateView, so updates that come before the
        // view exists, or that lack a side, are dropped.
        if (getView() == null || thisSide == null || otherSide == null) {
            return;
        }
        leftValue.setText(String.valueOf(thisSide.getShell()));
        rightValue.setText(String.valueOf(otherSide.getShell()));
        int total = thisSide.getShell() + otherSide.getShell();
        // The bar shows this side's share of all shells in percent, using integer division. For
        // example, 30 against 90 gives 30*100/120 = 25. With no shells on either side it sits at
        // 50.
        bar.setProgress(total == 0 ? 50 : thisSide.getShell() * 100 / total);
    }

    /** The end: this room's side won, lost or drew on shells. */
    public void handlePkEnd(ServicePkEndBean bean) {
        ServicePkEndBean.DataBean data = bean.getData();
        if (getView() == null || data.getShellOne() == null || data.getShellTwo() == null) {
            return;
        }
        // The end data names sides one and two, not left and right. Matching side one's uid
        // against leftUid decides which side is this room's. If side one is the right-hand host,
        // mine takes side two's shells.
        boolean leftIsOne = String.valueOf(data.getShellOne().getUid()).equals(getArguments().getString("leftUid"));
        int mine = leftIsOne ? data.getShellOne().getShell() : data.getShellTwo().getShell();
        int other = leftIsOne ? data.getShellTwo().getShell() : data.getShellOne().getShell();
        // Equal shells show a draw.
        resultView.setText(mine > other ? R.string.live_pk_win : mine < other ? R.string.live_pk_lose : R.string.live_pk_draw);
        resultView.setVisibility(View.VISIBLE);
    }

    /** The PK's picture changed: when it is over (no stream, or the end of the PK, type 2) the panel closes. */
    public void changeResolution(String url, int serviceCode, int errorCode) {
        // A missing url or service code 2 closes the panel. Any other change leaves it open.
        if (url == null || serviceCode == 2) {
            close();
        }
    }

    /**
     * INVISIBLE hides the panel but keeps its layout space, so resumePk shows it again in place.
     */
    public void pausePk() {
        if (getView() != null) {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    public void resumePk() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        // getFragmentManager is null once the fragment is detached, so a repeated close only tells
        // the callback. commitAllowingStateLoss lets the removal go through even after the host
        // has saved its state.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback != null) {
            callback.onClose();
        }
    }

    public interface Callback {
        void onAvatarClick(PKAvatarBean avatar);

        void onSwitchRoom(LiveModel liveModel);

        void onClose();
    }
}
