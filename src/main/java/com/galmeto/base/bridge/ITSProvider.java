package com.galmeto.base.bridge;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The badges of the big-gift (天赏) tiers 天喜, 天禄, 天福 and 天宝 (/GiftTSData/GiftTSData).
 */
public interface ITSProvider extends IProvider {
    String getTX();

    String getTL();

    String getTF();

    String getTB();
}
