package com.galmeto.redenvelopes;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sends a red packet into the host's room: the coins and the number of shares; the server debits the sender and
 * hands back the packet, which goes to onSent with this dialog. A refusal (too few coins) shows the server's reason.
 */
public class RoomRedpackDialog extends DialogFragment {
    private Function2<DialogFragment, RedpacketModel, Unit> onSent;

    static RoomRedpackDialog newInstance(String hostUid, String hostName, Function2<DialogFragment, RedpacketModel, Unit> onSent) {
        Bundle arguments = new Bundle();
        arguments.putString("hostUid", hostUid);
        arguments.putString("hostName", hostName);
        RoomRedpackDialog dialog = new RoomRedpackDialog();
        dialog.setArguments(arguments);
        dialog.onSent = onSent;
        return dialog;
    }

    /** Restored by the system after newInstance's dialog was lost, it has no onSent to hand a packet to: it closes before any send. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onSent == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_redpack, container, false);
        ((TextView) view.findViewById(R.id.tvRedpackTitle)).setText(getString(R.string.redpack_send_title, getArguments().getString("hostName")));
        EditText coin = view.findViewById(R.id.etRedpackCoin);
        EditText num = view.findViewById(R.id.etRedpackNum);
        view.findViewById(R.id.btnRedpackSend).setOnClickListener(v -> {
            if (coin.length() == 0 || num.length() == 0) {
                return;
            }
            ReposityManager.getInstance().obtainReposity(RoomReposity.class)
                    .sendRedpacket(UserInfoManager.INSTANCE.getUserId(), getArguments().getString("hostUid"),
                            Integer.parseInt(coin.getText().toString()), Integer.parseInt(num.getText().toString()))
                    .subscribe(packet -> onSent.invoke(this, packet), error -> ToastUtil.show(getContext(), error.getMessage()));
        });
        return view;
    }
}
