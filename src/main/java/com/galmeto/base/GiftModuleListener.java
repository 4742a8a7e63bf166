package com.galmeto.base;

import com.galmeto.base.bean.GiftModel;

/**
 * The room's side of the gift panel: the panel picks a gift and a quantity, the room sends it.
 */
public interface GiftModuleListener {
    void onCloseGiftView();

    /** Sends count of grab to receiverId (combo is the running combo total); true when the send went out. */
    boolean sendGiftSelected(String receiverId, GiftModel.GrabsBean grab, int count, int combo, String receiverName);

    void onShowDoubleClick(GiftModel.GrabsBean grab, int count, String receiverName, String receiverId, int combo);

    void onClickRedpacket();
}
