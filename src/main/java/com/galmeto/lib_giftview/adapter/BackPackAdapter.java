/*
 * Binds backpack entries into a list. Each row shows a name with a count, a description and an
 * image, and selected rows get a highlight. An entry's name, count and image come from its nested
 * rucksack grab when that grab has a grab id. Otherwise they come from the entry's own prop
 * fields. Selection is read from each model's selectNum, which other code sets before the list is
 * redrawn.
 */
package com.galmeto.lib_giftview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BackPackAdapter extends CommonAdapter<PackbackPropModel> {

    private int sizeValue;
    private int typeValue;

    public BackPackAdapter(Context context, int layoutId, List<PackbackPropModel> datas, int sizeValue, int typeValue) {
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.sizeValue = sizeValue;
        this.typeValue = typeValue;
    }

    @Override
    protected void convert(ViewHolder holder, PackbackPropModel model, int position) {
        // Example: a nested grab named Rose with num 3 shows "Rose*3". An entry without a nested
        // grab id shows its prop and num instead, such as "Card*2".
        if (model.getRucksackGrab() != null &&  model.getRucksackGrab().getGrab_id()!=null){//背包有值
            holder.setText(R.id.tv_prop_name, model.getRucksackGrab().getGrab_name()+"*"+model.getRucksackGrab().getNum());
            holder.setText(R.id.tvDec,  model.getDesctxt());
            ImageLoader.with(mContext)
                    .load(model.getRucksackGrab().getImg())
                    .placeholder(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        }else {
            holder.setText(R.id.tv_prop_name, model.getProp()+"*"+model.getNum());
            holder.setText(R.id.tvDec,  model.getDesctxt());
            ImageLoader.with(mContext)
                    .load(model.getImg())
                    .placeholder(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        }
        //有Cid时才显示选中数量
        boolean isGift = model.getRucksackGrab() != null && !TextUtils.isEmpty(model.getRucksackGrab().getCid());
        // Every branch sets the badge visibility, the background and the selected state, because
        // reused holders would otherwise keep an earlier row's look. With selectNum 2 and a
        // non-empty cid, the badge reads "x2". Without a cid, the row is only highlighted.
        if (model.selectNum > 0) {
            if (isGift) {
                holder.setVisible(R.id.tv_prop_count, true);
                holder.setText(R.id.tv_prop_count, "x" + model.selectNum);
            } else {
                holder.setVisible(R.id.tv_prop_count, false);
            }
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_s);
            holder.getView(R.id.tvDec).setSelected(true);
        } else {
            holder.setVisible(R.id.tv_prop_count, false);
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_n);
            holder.getView(R.id.tvDec).setSelected(false);
        }
    }
}
