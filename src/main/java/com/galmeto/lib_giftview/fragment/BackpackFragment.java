/*
 * Reads the anchor id and order number from the arguments and shows the backpack in a four-column
 * grid, keeping one selected item whose selectNum is its count. Every load goes through the view
 * model's loadRucksack, and each delivered list replaces items, drops the selection and disables
 * the button. Use and send results go to the BackpackListener and then trigger another load.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.bean.RucksackBuyGrabResult;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.BackPackAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gift panel's backpack page: the user's props and backpack gifts. A tap selects an item (a gift's count
 * grows with each tap up to what the backpack holds); the button uses the prop or sends the gift to the anchor,
 * and the room is told through its BackpackListener.
 */
public class BackpackFragment extends BaseFragment<BackPackViewModel> {
    private final List<PackbackPropModel> items = new ArrayList<>();
    private BackPackAdapter adapter;
    private TextView emptyText;
    private TextView useButton;
    private PackbackPropModel selected;
    private BackpackListener backpackListener;
    private String liverId;
    private int orderNum;

    /**
     * These keys are the ones initView reads back; without them liverId stays null and orderNum 0.
     */
    public static BackpackFragment newInstance(String liverId, int orderNum) {
        BackpackFragment fragment = new BackpackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LIVER_ID", liverId);
        bundle.putInt("order_num", orderNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    /** Reloads the backpack (after a use, a send or a change the room reports). */
    public void refresh() {
        // Does nothing while the fragment is not attached; the first load comes from setViewData.
        if (isAdded()) {
            viewModel.loadRucksack();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_backpack;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liverId = bundle.getString("LIVER_ID");
            orderNum = bundle.getInt("order_num");
        }
        RecyclerView recyclerView = view.findViewById(R.id.rvBackpack);
        emptyText = view.findViewById(R.id.tvBackpackEmpty);
        useButton = view.findViewById(R.id.btnUseProp);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BackPackAdapter(getContext(), R.layout.item_backpack, items, 4, 0);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Looks the tapped model up in items by adapter position, so items and the grid
                // must share one order.
                select(items.get(position));
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        useButton.setOnClickListener(v -> useSelected());
    }

    /**
     * An item is a gift only when its rucksack grab exists with a non-empty cid; anything else is
     * a prop, which decides both the button label and which view model call useSelected makes.
     */
    private static boolean isGift(PackbackPropModel model) {
        return model.getRucksackGrab() != null && !TextUtils.isEmpty(model.getRucksackGrab().getCid());
    }

    private void select(PackbackPropModel model) {
        // Picking a different item first resets every item's count to 0, so only the selected one
        // shows a count.
        if (selected != model) {
            for (PackbackPropModel item : items) {
                item.selectNum = 0;
            }
            selected = model;
        }
        // A gift caps at the backpack's num parsed as an int (a non-numeric num throws); a prop
        // caps at 1. Each tap adds one and wraps to 1 past the cap: with num "3", taps on a fresh
        // item give 1, 2, 3, 1.
        int most = isGift(model) ? Integer.parseInt(model.getRucksackGrab().getNum()) : 1;
        model.selectNum = model.selectNum >= most ? 1 : model.selectNum + 1;
        useButton.setText(isGift(model) ? R.string.backpack_send : R.string.backpack_use);
        useButton.setEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void useSelected() {
        // Each reload clears the selection, so the button does nothing until a new tap.
        if (selected == null) {
            return;
        }
        if (isGift(selected)) {
            // The gift goes out as the whole model, which carries selectNum, with the order number
            // from the arguments; a prop is used by its prid.
            viewModel.rucksackBuyGrab(liverId, selected, orderNum);
        } else {
            viewModel.useprop(liverId, selected.getPrid(), selected);
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getBackpackList().observe(this, list -> {
            // A null list shows as empty; a non-null one is sorted by the models' own ordering.
            items.clear();
            if (list != null) {
                items.addAll(list);
                Collections.sort(items);
            }
            selected = null;
            useButton.setEnabled(false);
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        });
        viewModel.getBackpackError().observe(this, unit -> emptyText.setVisibility(View.VISIBLE));
        viewModel.getUseBackpack().observe(this, model -> {
            onPropUsed(model);
            refresh();
        });
        // The animation is built from the model in the result, with its selectNum, before refresh
        // reloads the list.
        viewModel.getRucksackBuyGrabWrapLiveData().observe(this, wrap -> {
            if (backpackListener != null) {
                backpackListener.showGiftAnim(giftModel(wrap.getPackbackPropModel(), wrap.getRucksackBuyGrabResult()));
            }
            refresh();
        });
    }

    /** What the room does for a used prop, by the prop's category. */
    private void onPropUsed(PackbackPropModel model) {
        if (backpackListener == null) {
            return;
        }
        // Category ids "1" to "6" each map to one room action, the danmu call taking a fixed 3
        // with the prop; any other id has no room effect.
        switch (model.getCateid()) {
            case "1":
                backpackListener.showDanmu(3, model.getProp());
                break;
            case "2":
                backpackListener.showTransfer();
                break;
            case "3":
                backpackListener.loadupToAnim();
                break;
            case "4":
                backpackListener.showCountdown();
                break;
            case "5":
                backpackListener.fortifieFree();
                break;
            case "6":
                backpackListener.goldFree();
                break;
            default:
                break;
        }
    }

    /** The sent backpack gift as the rooms animate it, with the server's result. */
    private GiftAnimationModel giftModel(PackbackPropModel model, RucksackBuyGrabResult result) {
        // The count is selectNum as text, "2" after two taps on one gift.
        return GiftAnimationModel.backpackToLiver(liverId, model.getRucksackGrab(), result, String.valueOf(model.selectNum));
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // First load, once the views are set up.
        viewModel.loadRucksack();
    }
}
