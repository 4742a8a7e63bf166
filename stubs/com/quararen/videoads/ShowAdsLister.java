/*
 * Stand-in for the video ads SDK, which no registry serves: the listener a rewarded ad reports to.
 * The stand-in VideoAdsManager only ever calls onError.
 */
package com.quararen.videoads;

public interface ShowAdsLister {
    void onVideoComplete();

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onError(int code, String message);
}
