package com.galmeto.live.room.FlowerField;

import android.support.v4.app.Fragment;

/**
 * The flower shop's page of FlowerShopFragment; its list of seeds is the flower field's own job (not done yet).
 */
public class ShopFragment extends Fragment {
}
