/*
 * Looks up the room's eight ViewStubs once from the given root view and keeps them in public
 * fields, so callers can inflate each layer on demand.
 */
package com.galmeto.live.room;

import android.view.View;
import android.view.ViewStub;

import com.galmeto.live.R;

/**
 * The room's rarely used layers, inflated the first time the room needs them.
 */
public class RoomWigdtLazyInflater {
    public ViewStub coinAnimationStub;
    public ViewStub giftShowStub;
    public ViewStub danmuStub;
    public ViewStub redpackStub;
    public ViewStub bigGiftStub;
    public ViewStub transferDanmuStub;
    public ViewStub topDanmuOneStub;
    public ViewStub topDanmuTwoStub;

    /**
     * Each field is null if root has no view with that id; findViewById casts to ViewStub, so a
     * view with the id but of another type fails with ClassCastException.
     */
    public RoomWigdtLazyInflater(View root) {
        coinAnimationStub = root.findViewById(R.id.coinAnimationStub);
        giftShowStub = root.findViewById(R.id.giftShowStub);
        danmuStub = root.findViewById(R.id.danmuStub);
        redpackStub = root.findViewById(R.id.redpackStub);
        bigGiftStub = root.findViewById(R.id.bigGiftStub);
        transferDanmuStub = root.findViewById(R.id.transferDanmuStub);
        topDanmuOneStub = root.findViewById(R.id.topDanmuOneStub);
        topDanmuTwoStub = root.findViewById(R.id.topDanmuTwoStub);
    }
}
