/*
 * Starts a rewarded video ad for two in-app actions, buying a seed and gaining a flower. Each
 * public entry first sends a fire-and-forget click statistic through RoomReposity. It then fills a
 * VideoADExtraBean with the user id, the item ids, an action type, a key and an environment label,
 * and serializes the bean to JSON for showAd. showAd throttles repeated taps through Utility and
 * passes that JSON as the media extra of the reward ad request, together with the user's uid.
 */
package com.galmeto.base.utils;

import android.app.Activity;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.videoads.ShowAdsLister;
import com.quararen.videoads.VideoAdsManager;
import com.galmeto.base.bean.VideoADExtraBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import org.jetbrains.annotations.NotNull;

public class VideoAdHelper {

    /**
     * A seed purchase sends "0" for both the hanada id and the plant log id, and only the shop id
     * comes from the caller; the statistic tag is "click_free" and the type is "buySeed".
     */
    public static void buySeedShowAd(Activity activity, String shopId){
        // The statistic request is subscribed without being awaited, so the ad is requested
        // whether or not the statistic call succeeds; its errors are only printed.
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .hanadaAdStatistic(UserInfoManager.INSTANCE.getUserInfo().getUid(), "click_free")
                .subscribe(result -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });

        VideoADExtraBean videoADExtraBean = new VideoADExtraBean();
        videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        videoADExtraBean.setHanada_id("0");
        videoADExtraBean.setShop_id(shopId);
        videoADExtraBean.setPlant_log_id("0");
        videoADExtraBean.setType("buySeed");
        videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
        // The label follows the switchable environment: Dev gives "testing", Beta gives "pre", and
        // every other environment gives "production". Environments are compared through
        // getValue(), not by enum identity.
        if(SwitchEnvHelper.getInstance().getCurrentEnv().getValue() == EnvType.Dev.getValue()) {
            videoADExtraBean.setEnvironment("testing");
            LogUtil.i("buySeedShowAd--> 测试环境");
        }else if(SwitchEnvHelper.getInstance().getCurrentEnv().getValue() == EnvType.Beta.getValue()) {
            videoADExtraBean.setEnvironment("pre");
            LogUtil.i("buySeedShowAd--> 预发布环境");
        }else{
            videoADExtraBean.setEnvironment("production");
            LogUtil.i("buySeedShowAd--> 正式环境");
        }

        // The JSON string is forwarded unchanged by showAd as media_extra.
        showAd(activity, JsonUtil.toJson(videoADExtraBean));
    }


    /**
     * Same flow as buySeedShowAd, but tagged "click_double" and typed "hanadaGain", with the
     * hanada, shop and plant log ids all taken from the caller.
     */
    public static void gainFlowerShowAd(Activity activity, String hanadaId, String shopId, String plantLogId){
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .hanadaAdStatistic(UserInfoManager.INSTANCE.getUserInfo().getUid(), "click_double")
                .subscribe(result -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });

        VideoADExtraBean videoADExtraBean = new VideoADExtraBean();
        videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        videoADExtraBean.setHanada_id(hanadaId);
        videoADExtraBean.setShop_id(shopId);
        videoADExtraBean.setPlant_log_id(plantLogId);
        videoADExtraBean.setType("hanadaGain");
        videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
        if(SwitchEnvHelper.getInstance().getCurrentEnv().getValue() == EnvType.Dev.getValue()) {
            videoADExtraBean.setEnvironment("testing");
            LogUtil.i("buySeedShowAd--> 测试环境");
        }else if(SwitchEnvHelper.getInstance().getCurrentEnv().getValue() == EnvType.Beta.getValue()) {
            videoADExtraBean.setEnvironment("pre");
            LogUtil.i("buySeedShowAd--> 预发布环境");
        }else{
            videoADExtraBean.setEnvironment("production");
            LogUtil.i("buySeedShowAd--> 正式环境");
        }
        showAd(activity, JsonUtil.toJson(videoADExtraBean));
    }

    /**
     * The ad is requested only when Utility.checkFast30Click returns true. Otherwise a toast tells
     * the user that taps must be 30 seconds apart, and nothing else happens.
     */
    public static void showAd(Activity activity, String media_extra){
        if(Utility.checkFast30Click()) {
            // media_extra carries the security key, so it is not logged
            LogUtil.i("showAd");
            // The reward ad uses a fixed ad code id, the current user's uid and media_extra. Of
            // the listener callbacks, only onError does any work.
            VideoAdsManager.instance.getAdsManager()
                    .showRewardAd(activity, "YOUR_AD_CODE_ID",1, "rewardName", 1, UserInfoManager.INSTANCE.getUserInfo().getUid(), media_extra, new ShowAdsLister() {
                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, @NotNull String rewardName) {
                        }

                        @Override
                        public void onError(int code, @NotNull String message) {
                            LogUtil.e("广告加载错误 --> " + code + " --- " +message);
                            // After the error code and message are logged, the click throttle is
                            // reset through Utility.resetCheckFast30Click.
                            Utility.resetCheckFast30Click();

                        }
                    },null);
        }else {
            ToastUtil.show(AppCache.getContext(), "点击过于频繁，每次点击需间隔30s");
        }
    }
}
