/*
 * Builds the shop page from FlowerViewModel's shop list: each emitted list replaces all rows with
 * one text row per seed. The page observes first and then asks the view model to load, so the
 * first result is caught. A price of exactly "0" routes a tap to the ad helper; any other price
 * buys through the room repository.
 */
package com.galmeto.live.room.FlowerField;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.FlowerShopBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.VideoAdHelper;
import com.galmeto.live.R;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;

/**
 * The flower shop's page of FlowerShopFragment: the seeds on sale, one row each. A tap buys one seed with coins;
 * a free seed is had by watching a rewarded video ad.
 */
public class ShopFragment extends Fragment {
    private LinearLayout shopList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flower_shop, container, false);
        shopList = view.findViewById(R.id.llShopList);
        FlowerViewModel viewModel = ViewModelProviders.of(this).get(FlowerViewModel.class);
        // Clears observers this fragment left on the view model's LiveData, so a view made again
        // does not add a second observer and draw every row twice.
        viewModel.shopListData.removeObservers(this);
        viewModel.shopListData.observe(this, items -> {
            // Each emission rebuilds the list from scratch, so a shorter list leaves no stale rows
            // behind.
            shopList.removeAllViews();
            for (FlowerShopBean item : items) {
                TextView row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, shopList, false);
                // The price is compared as a string: only exactly "0" is free, e.g. "0.0" would be
                // sold for coins.
                boolean free = "0".equals(item.getPrice());
                row.setText(item.getName() + "    " + (free ? "看视频免费领取" : item.getPrice() + "金币"));
                row.setOnClickListener(v -> {
                    if (free) {
                        VideoAdHelper.buySeedShowAd(getActivity(), item.getShop_id());
                    } else {
                        buy(item);
                    }
                });
                shopList.addView(row);
            }
        });
        viewModel.loadShopList();
        return view;
    }

    @SuppressLint("CheckResult")
    private void buy(FlowerShopBean item) {
        // Buys a quantity of one for the signed-in user; success toasts the bought seed as
        // name*count, e.g. "rose*1", and failure toasts the error's message.
        ReposityManager.getInstance().getRepo(RoomReposity.class)
                .hanadaBuy(UserInfoManager.INSTANCE.getUserInfo().getUid(), item.getShop_id(), 1)
                .subscribe(bought -> ToastUtil.show(AppCache.getContext(), "购买成功：" + bought.getName() + "*" + bought.getNum()),
                        throwable -> ToastUtil.show(AppCache.getContext(), throwable.getMessage()));
    }
}
