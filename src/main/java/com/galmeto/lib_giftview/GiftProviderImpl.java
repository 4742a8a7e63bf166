/*
 * Route-registered provider that builds the gift fragment on request. It then relays coin,
 * receiver, backpack and effect updates to the last fragment it built. Each relay method does
 * nothing until requestGiftFragment has run, and again after release clears the reference. Callers
 * must therefore request the fragment before they push updates.
 */
package com.galmeto.lib_giftview;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bridge.IGifProvider;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;

@Route(path = "/giftview/GiftAminViewFragment")
public class GiftProviderImpl implements IGifProvider {
    /**
     * Holds only the most recent fragment. A second requestGiftFragment replaces this reference,
     * so later relays reach only the new fragment.
     */
    private GiftAminViewFragment giftFragment;
    @Override
    public Fragment requestGiftFragment(String currentUserIsOwner, String loginId, String userIcon, String currentUserId, String anchorId, boolean isManger, boolean isAnchorLiving, GiftModuleListener giftModuleListener, BackpackListener backpackListener, int roomType, boolean isSecret) {
        giftFragment = GiftAminViewFragment.newInstance(currentUserIsOwner,loginId,userIcon,currentUserId,anchorId,isManger,isAnchorLiving,roomType,isSecret);
        // Listeners are attached right after construction, so the returned fragment already has
        // them before the caller adds it.
        giftFragment.setListeners(giftModuleListener,backpackListener);
        return giftFragment;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public int get() {
        return 0;
    }


    @Override
    public void setGoldCoins(String coins) {
        if (null != giftFragment){
            giftFragment.setCoinText(coins);
        }
    }

    @Override
    public void setGoldCoins(String isSecret, String payType, int needPayCoins) {
        if (null != giftFragment){
            giftFragment.animateCoinCount(isSecret,payType,needPayCoins);
        }
    }

    @Override
    public void resetData(String currentUserIsOwner  ,  String loginId , String loginName ,   String userIcon) {
        if (null != giftFragment){
            giftFragment.updateReceiver(currentUserIsOwner,loginId ,  loginName ,    userIcon);
        }
    }

    @Override
    public void refreshGift() {
        if (null != giftFragment) {
            giftFragment.refreshBackpack();
        }
    }

    @Override
    public void refreshTs() {
        if (null != giftFragment) {
            giftFragment.playLuckEffect();
        }
    }

    @Override
    public void release() {
        // Clearing the reference does not detach or destroy the fragment. It only turns the relay
        // methods into no-ops.
        giftFragment=null;
    }
}
