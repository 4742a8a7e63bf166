/*
 * Fetches gift data, coin balance, a switch state and the general-open flag from the gift and room
 * repositories, and publishes each result into its own LiveData for the fragment to observe. Every
 * load method subscribes once and sets its LiveData on success; on error the stack trace is
 * printed and the LiveData keeps its previous value. setValue must run on the main thread, so each
 * repository stream has to deliver there.
 */
package com.galmeto.lib_giftview.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.SendGiftBean;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

public class GiftViewViewModel extends BaseViewModel {
    //礼物数据
    MutableLiveData<GiftModel> giftLiveData = new MutableLiveData<>();
    //用户金币余额
    MutableLiveData<CoinBean> coinLiveData = new MutableLiveData<>();
    //送礼结果
    MutableLiveData<SendGiftBean> sendGiftLiveData = new MutableLiveData<>();
    //开关状态
    public MutableLiveData<Switch>switchLiveData = new MutableLiveData<>();
    /**
     * Holds the result of loadOpenGeneral, which is fetched from the room repository.
     */
    public MutableLiveData<OpenGeneralBean>openGeneralLiveData = new MutableLiveData<>();


    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }

    //拉取礼物列表
    @SuppressLint("CheckResult")
    public void loadGiftList() {
        // Requests the list for the current user; each successful emission replaces the previous
        // value.
        getRepo(GiftReposity.class).getGiftList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(giftModel -> {
                    giftLiveData.setValue(giftModel);

                }, Throwable::printStackTrace);

    }

    @SuppressLint("CheckResult")
    public void loadOpenGeneral() {
        getRepo(RoomReposity.class).isOpenGeneral()
                .subscribe(bean->
                        openGeneralLiveData.setValue(bean)
                        , Throwable::printStackTrace);

    }

    //拉取用户的金币余额
    @SuppressLint("CheckResult")
    public void loadCoinRemain() {
        // The user id is turned into a string by concatenation, as mycoinremain takes one here.
        getRepo(RoomReposity.class).mycoinremain(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(coinBean -> {
                    coinLiveData.setValue(coinBean);
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void loadSwitchState() {
        // Requests the state stored under the "ts_switch" key for the current user.
        getRepo(RoomReposity.class).switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(s -> switchLiveData.setValue(s), Throwable::printStackTrace);
    }
}
