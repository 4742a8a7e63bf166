package com.galmeto.live.room.FlowerField.backpack;

import com.galmeto.lib_giftview.fragment.BackpackFragment;

/**
 * The flower field's backpack page of FlowerShopFragment: the gift panel's backpack (where the field's harvest of
 * roses goes), sending to the room's host with the room's order number.
 */
public class FlowerBackpackFragment extends BackpackFragment {

    public static FlowerBackpackFragment newInstance(String userId, int fieldIndex) {
        FlowerBackpackFragment fragment = new FlowerBackpackFragment();
        fragment.setArguments(BackpackFragment.newInstance(userId, fieldIndex).getArguments());
        return fragment;
    }
}
