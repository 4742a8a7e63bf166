/*
 * Fetches gift-panel data through repositories and publishes each result into its own LiveData for
 * observers. Each load method subscribes once and sets its LiveData on success. On failure, the
 * four load methods only print the stack trace, so their observers receive nothing. buyGrab also
 * shows the error message in a toast. Where a user id is sent, it is read from UserInfoManager.
 */
package com.galmeto.lib_giftview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

public class GiftViewViewModel extends BaseViewModel{
    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取礼物列表
     */
    public MutableLiveData<GiftModel> grabList = new MutableLiveData<>();

    /**
     * Results are pushed with setValue, so the success callbacks must run on the main thread.
     */
    @SuppressLint("CheckResult")
    public void loadGrabList(String uid ) {
        // The request uses the logged-in user's id from UserInfoManager. The uid argument is not
        // read.
        getRepo(GiftReposity.class).otherGrabList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(model -> {
                    grabList.setValue(model);

                },e -> {
                    e.printStackTrace();

                });
    }



    public MutableLiveData<CoinBean> coinData = new MutableLiveData<>();
    /**
     * 剩余 金币
     */
    @SuppressLint("CheckResult")
    public void loadCoinRemain(){
        getRepo(RoomReposity.class).mycoinremain("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(bean -> {
                    // The cached user info is updated before coinData is published. Observers that
                    // read UserInfoManager inside their callback then see the new balance.
                    UserInfoManager.INSTANCE.getUserInfo().setCoin(bean.getCoin_ramin());
                    coinData.setValue(bean);
                },e -> {
                    e.printStackTrace();
                });
    }



    /**
     * 发送赠送礼物数据
     */
    public MutableLiveData<SendGiftBean> sendGiftData = new MutableLiveData<>();

    public MutableLiveData<Switch> switchData = new MutableLiveData<>();
    @SuppressLint("CheckResult")
    public void loadSwitchState(){
        // Queries the switch named "ts_switch" for the current user, and publishes the returned
        // Switch unchanged.
        getRepo(RoomReposity.class).switchState("ts_switch",UserInfoManager.INSTANCE.getUserId())
                .subscribe(s -> {
                    switchData.setValue(s);
                },e -> e.printStackTrace());
    }

    public MutableLiveData<OpenGeneralBean> generalData = new MutableLiveData<>();
    @SuppressLint("CheckResult")
    public void loadGeneral(){
        getRepo(RoomReposity.class).isOpenGeneral()
                .subscribe(bean -> {
                    generalData.setValue(bean);
                },e -> e.printStackTrace());
    }

    /**
     * grabData and animationData are both set by buyGrab on success and by nothing else in this
     * class.
     */
    public MutableLiveData<GiftModel.GrabsBean> grabData = new MutableLiveData<>();
    public MutableLiveData<GiftAnimationModel.DataBean> animationData = new MutableLiveData<>();

    /**
     * 购买商品
     */
    @SuppressLint("CheckResult")
    public void buyGrab(String gift_art, String select_num, String anchor_id, GiftModel.GrabsBean grabsBean, String qingse) {
        getRepo(GiftReposity.class).kmvideobuygrab(gift_art,UserInfoManager.INSTANCE.getUserId(),select_num,anchor_id,qingse)
                .subscribe(model -> {
                    // grabData receives the grabsBean the caller passed in, not server data. It is
                    // set before animationData, so with setValue its observers run before those of
                    // the animation.
                    grabData.setValue(grabsBean);
                    animationData.setValue(model.data);
                },e ->{
                    ToastUtil.show(AppCache.getContext(),e.getMessage());
                    e.printStackTrace();
                });
    }
}
