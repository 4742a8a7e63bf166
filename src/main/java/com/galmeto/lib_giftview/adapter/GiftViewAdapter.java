/*
 * Binds one page of gift cells and, during binding, calls the item listener for the selected cell.
 * Selection lives in adapter fields. updateSelection records the selected position and steps
 * through the numbers list when the same gift is picked again. convert compares each cell's
 * computed position with that record to draw the highlight, show the combo count and call
 * OnClickItemListener. Because the listener is called from convert, every rebind of the selected
 * cell calls it again. resetSelection clears the state so that no cell matches.
 */
package com.galmeto.lib_giftview.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@NBSInstrumented
public class GiftViewAdapter extends CommonAdapter<GiftModel.GrabsBean> {


    SimpleWebpView webpView;

    /**
     * Compared against itemPos in convert. It only counts as a match while selected is true.
     */
    private int selectedPos;
    private boolean selected;
    private int columns, rows;
    private List<String> numbers;
    private String lastName = "";
    /**
     * Index into numbers for the current combo count. updateSelection advances it and wraps it
     * back to 0.
     */
    private int subIndex = 0;
    private int itemPos;

    private OnClickItemListener itemListener;

    public GiftViewAdapter(Context context, int layoutId, List<GiftModel.GrabsBean> datas, List<String> numbers, int columns, int rows, OnClickItemListener itemListener) {
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.itemListener = itemListener;
        this.columns = columns;
        this.rows = rows;
        this.numbers = numbers;

    }

    /**
     * itemPos is position plus columns*rows, so it is never negative when columns and rows are
     * positive, and -1 matches no cell. Clearing lastName makes the next updateSelection start the
     * count at index 0.
     */
    public void resetSelection() {
        selectedPos = -1;
        selected = false;
        itemPos = 0;
        subIndex = 0;
        lastName = "";
    }

    @Override
    protected void convert(ViewHolder holder, GiftModel.GrabsBean item, int position) {
        // Example: with 4 columns, 2 rows and position 3, itemPos is 11. Callers of
        // updateSelection must pass pos in this same offset form, or no cell will ever match.
        itemPos = position + columns * rows;
        webpView = (SimpleWebpView) holder.getView(R.id.webpGiftView);
        // Each bind starts with the animated view hidden and the static image shown. A reused
        // holder therefore does not keep the animation from an earlier selected cell.
        webpView.setVisibility(View.GONE);
        holder.setVisible(R.id.giftView, true);
        if (selectedPos == itemPos && selected) {
            // 选中状态
            holder.setBackgroundRes(R.id.rootGiftView, R.drawable.gift_bg_gift_box);
            holder.setText(R.id.strName, item.getComment());
            holder.getView(R.id.strName).setSelected(true);
        } else {
            //非选中状态
            holder.setBackgroundRes(R.id.rootGiftView, R.drawable.shape_gift_item_n);
            holder.setText(R.id.strName, item.getGrab_name());
            holder.getView(R.id.strName).setSelected(false);
        }

        //如果是自定义礼物显示数量按钮
        if (!TextUtils.isEmpty(item.getCid()) && item.getCid().equals("1")) {//如果是连击礼物的处理
            if (selectedPos == itemPos && selected) {//选中状态
                holder.setVisible(R.id.strNum, true);
                //显示礼物数量
                holder.setText(R.id.strNum, String.format("x%s", numbers.get(subIndex)));
                if (itemListener != null) {//送出礼物
                    itemListener.onItemClick(numbers.get(subIndex), item);
                    // The animated view replaces the static image only when a listener is set and
                    // the gift has a non-empty webp address.
                    if (!TextUtils.isEmpty(item.getWebp())){
                        holder.setVisible(R.id.giftView, false);
                        holder.setVisible(R.id.webpGiftView, true);
                        playScaleAnimation(holder.getView(R.id.webpGiftView));
                    }
                }
            } else {//非选中状态
                holder.setVisible(R.id.strNum, false);
            }
        } else {//不是连击礼物的处理
            if (selectedPos == itemPos && selected) {//选中状态
                if (itemListener != null) {//送出礼物
                    // Gifts other than cid "1" always pass a count of "1" to the listener, and
                    // they show no count label.
                    itemListener.onItemClick("1", item);
                    if (!TextUtils.isEmpty(item.getWebp())){
                        holder.setVisible(R.id.giftView, false);
                        holder.setVisible(R.id.webpGiftView, true);
                        playScaleAnimation(holder.getView(R.id.webpGiftView));
                    }
                }
            }
        }


        if (item.isLook()) {
            holder.setVisible(R.id.iv_lock, true);

            // An unmatched looktype leaves the lock icon visible with whatever image the reused
            // view already had.
            switch (item.getLooktype()) {
                case "junwang":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_king_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "gongjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_duke_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "houjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_marquis_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "bojue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_earl_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "zijue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_viscount_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "nanjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_baron_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "chongzhi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.gift_icon_first_recharge_unlock_fag).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "qishi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_qishi).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
            }

        } else {
            holder.setVisible(R.id.iv_lock, false);
        }

        //设置礼物金额
        ((TextView) holder.getView(R.id.strPic)).setText(mContext.getString(R.string.gift_price, item.getGrab_price()));
        // Ids "1000" and "1001" use images bundled with the app. Every other id loads its image
        // from the network.
        switch (item.getId()) {
            case "1000":
                holder.setImageDrawable(R.id.giftView, ContextCompat.getDrawable(mContext, R.drawable.pangxie));
                break;
            case "1001":
                Drawable originalDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_gold_coins_1);
                originalDrawable.setBounds(0, 0, 32, 32);
                // For "12.50", split gives ["12","50"], so "12" is shown. For ".", split returns
                // an empty array, so the else branch shows the raw price.
                if ((item.getGrab_price().split("\\.")).length > 0) {
                    String str = mContext.getString(R.string.gift_price, item.getGrab_price().split("\\.")[0]);
                    ((TextView) holder.getView(R.id.strPic)).setText(str);
                } else {
                    String str = mContext.getString(R.string.gift_price, item.getGrab_price());
                    ((TextView) holder.getView(R.id.strPic)).setText(str);
                }
                // Loads the dice image for face 6 from the classpath assets.
                holder.setImageBitmap(R.id.giftView, loadDiceBitmap(6));
                break;
            default:
                ImageLoader.with(mContext)
                        .load(item.getImg())
                        .resize(120,120)
                        .placeholder(R.drawable.default_icon_gift_pic)//设置加载的默认占位图
                        .into(holder.getView(R.id.giftView));
                // The webp is loaded into the hidden view ahead of time, so it is ready when this
                // cell becomes selected.
                webpView.loadNet(item.getWebp());
                webpView.setAutoPlay(true);
                break;
        }

    }

    /**
     * Only stores state. The caller must notify the adapter so convert redraws and fires the
     * listener. tempName must not be null. Example with 3 numbers: picking the same name again
     * while lastPos is not -1 moves subIndex 0→1→2→0. Picking a different name, or passing lastPos
     * -1, restarts it at 0 and records the name.
     */
    public void updateSelection(int lastPos, int pos, boolean isSelected, String tempName) {

        if (tempName.equals(lastName) && lastPos != -1) {
            subIndex++;
            if (subIndex == numbers.size()) {//送完
                subIndex = 0;
            }
        } else {
            subIndex = 0;
            lastName = tempName;
        }
        this.selectedPos = pos;
        this.selected = isSelected;
    }

    /**
     * The stream is closed in finally whether or not decoding throws. Errors while closing are
     * ignored.
     */
    private Bitmap loadDiceBitmap(int mark) {
        String markString = String.valueOf(mark);
        InputStream in = GiftViewAdapter.class.getResourceAsStream("/assets/vip/dice" + markString + ".png");
        try {
            return NBSBitmapFactoryInstrumentation.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Grows the view from 1.0 to 1.2 times its size over 500 ms after a 200 ms delay, with both
     * animators running together.
     */
    public void playScaleAnimation(View v) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "ScaleY", 1.0f, 1.2f);
        set.play(scaleX).with(scaleY);
        set.setDuration(500);
        set.setStartDelay(200);
        set.start();
    }

    /**
     * sendNum is a count as a string: "1" for ordinary gifts, or an entry of numbers for combo
     * gifts.
     */
    public interface OnClickItemListener {
        void onItemClick(String sendNum, GiftModel.GrabsBean item);
    }

}
