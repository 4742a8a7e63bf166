/*
 * Holds LiveData for the flower field list, the shop list, a message string and the plant result.
 * Each method calls one RoomReposity request, stores its result with setValue and shows the error
 * message as a toast, except loadSanguoTime, which only prints the stack trace. Because setValue
 * must run on the main thread, the repository results must arrive there. Fragments observe
 * fieldListData and plantData and call the load methods again to refresh.
 */
package com.galmeto.live.room.FlowerField;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.bean.FlowerFieldListBean;
import com.galmeto.base.bean.FlowerShopBean;
import com.galmeto.base.bean.PlantBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.List;

public class FlowerViewModel extends BaseViewModel {
    /**
     * Observed by FlowerFieldDialogFragment to fill its plots.
     */
    MutableLiveData<FlowerFieldListBean> fieldListData = new MutableLiveData<>();
    MutableLiveData<List<FlowerShopBean>> shopListData = new MutableLiveData<>();
    MutableLiveData<String> messageData = new MutableLiveData<>();

    public FlowerViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Observed by FlowerSeedDialogFragment, which closes on any update.
     */
    MutableLiveData<PlantBean> plantData = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void loadFieldList() {
        RoomReposity repository = getRepo(RoomReposity.class);
        // Always requests the list of the logged-in user.
        repository.hanadaList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(data -> {
                    fieldListData.setValue(data);
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());

                });
    }

    @SuppressLint("CheckResult")
    public void loadShopList() {
        RoomReposity repository = getRepo(RoomReposity.class);
        repository.hanadaShopList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(data -> {
                    shopListData.setValue(data);
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());

                });
    }


    @SuppressLint("CheckResult")
    public void loadSanguoTime() {
        RoomReposity repository = getRepo(RoomReposity.class);
        repository.getSanguoTime()
                .subscribe(data -> {
                    // Only the message field of the response is published.
                    messageData.setValue(data.message);
                }, throwable -> {
                    throwable.printStackTrace();

                });
    }


    @SuppressLint("CheckResult")
    public void plantSeed(String userId, String shopId) {
        RoomReposity repository = getRepo(RoomReposity.class);
        // Sends the logged-in uid as well as the given userId and the seed's shop id.
        repository.hanadaPlant(UserInfoManager.INSTANCE.getUserInfo().getUid(), userId, shopId)
                .subscribe(data -> {
                    plantData.setValue(data);
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());

                });
    }
}
