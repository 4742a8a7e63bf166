/*
 * A room gets the panel from requestGiftFragment, which takes the receiver, the anchor, the
 * first-charge address, both listeners and the backpack flags. The other methods then act on that
 * panel: resetData points it at a new receiver, the setGoldCoins methods update the coins it
 * shows, refreshGift and refreshTs reload it, and release ends it.
 */
package com.galmeto.base.bridge;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;

/**
 * The gift panel as a service (/giftview/GiftAminViewFragment): makes the panel and passes the room's changes on.
 */
public interface IGifProvider extends IProvider {
    Fragment requestGiftFragment(String giftReceiveId, String nickName, String userAvatar, String liverId,
                                 String firstChargeUrl, boolean isLiver, boolean showBackpack,
                                 GiftModuleListener giftModuleListener, BackpackListener backpackListener,
                                 int orderNum, boolean selectBackpack);

    int get();

    void setGoldCoins(String coins);

    void setGoldCoins(String currentCoin, String nextCoin, int duration);

    void resetData(String giftReceiveId, String nickName, String userAvatar, String liverId);

    void refreshGift();

    void refreshTs();

    void release();
}
