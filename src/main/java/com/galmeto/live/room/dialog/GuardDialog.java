package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.live.R;

/**
 * The host's guards of this week, opened at once: a guard opens their card; a viewer may become a guard by
 * giving the host a gift (charge).
 */
public class GuardDialog extends Dialog {

    public GuardDialog(Context context, boolean isSelf, GuardWeek guardWeek, onGuardChargeListener listener) {
        super(context);
        setContentView(R.layout.dialog_guard);
        LinearLayout guards = findViewById(R.id.llGuards);
        findViewById(R.id.tvGuardEmpty).setVisibility(guardWeek.getList().isEmpty() ? View.VISIBLE : View.GONE);
        for (MamberModel guard : guardWeek.getList()) {
            LiveUserRows.add(guards, guard, guard.getCoin(), uid -> {
                dismiss();
                listener.onUserClick(uid);
            });
        }
        View charge = findViewById(R.id.btnGuardCharge);
        charge.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        charge.setOnClickListener(view -> {
            dismiss();
            listener.onCharge();
        });
        show();
    }

    public interface onGuardChargeListener {
        void onCharge();

        void onUserClick(String uid);
    }
}
