package com.galmeto.live.room.FlowerField.backpack;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galmeto.base.BackpackListener;

/**
 * The flower backpack's page of FlowerShopFragment, for one user and field slot; its list is the flower field's
 * own job (not done yet).
 */
public class FlowerBackpackFragment extends Fragment {
    private BackpackListener backpackListener;

    public static FlowerBackpackFragment newInstance(String userId, int fieldIndex) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("fieldIndex", fieldIndex);
        FlowerBackpackFragment fragment = new FlowerBackpackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }
}
