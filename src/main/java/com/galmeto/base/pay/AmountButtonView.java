/*
 * Builds one tappable recharge option from a RechargeListBeanWrap, picking its layout by the
 * wrap's type: 0 for a coin package, 1 for a VIP entry, 2 for another recharge channel. The
 * constructor inflates and binds everything at once, so getView is ready as soon as the object
 * exists. A tap first calls the OnClick handed in through setOnClick and then, for coin packages
 * only, applies the selected styling.
 */
package com.galmeto.base.pay;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.bean.RechargeListBeanWrap;

public class AmountButtonView {

    private Context context;
    boolean isShow = false;


    ImageView image_glod;//金币大图标
    ImageView img_isSelect;//是否选中
    TextView tv_goldnum;//几金币
    TextView tv_goldmoney;//支付金额
    ConstraintLayout cons_root;

    RechargeListBeanWrap goldBean;

    int index;

    View view;

    /**
     * isShow must be set before init runs, because init reads it to decide whether the icons start
     * out visible.
     */
    public AmountButtonView(Context context, boolean isShow, RechargeListBeanWrap goldBean ) {
        this.isShow = isShow;
        this.goldBean = goldBean;
        init(context);
    }

    public RechargeListBeanWrap getGoldBean() {
        return goldBean;
    }

    /**
     * Only type 0 binds the image and text fields. Types 1 and 2 only get cons_root, so selected()
     * applies to coin packages alone.
     */
    private void init(Context context) {
        this.context = context;
        if (goldBean.getType() == 0){
            view = (LayoutInflater.from(context).inflate(R.layout.bottom_pricebtn, null));
        }else if (goldBean.getType() == 1){
            view = (LayoutInflater.from(context).inflate(R.layout.charge_vip, null));
        }else if (goldBean.getType() == 2){
            view = (LayoutInflater.from(context).inflate(R.layout.charge_other, null));
        }
        cons_root = view.findViewById(R.id.cons_root);
        if (goldBean.getType() == 0){
            image_glod = view.findViewById(R.id.image_glod);
            img_isSelect = view.findViewById(R.id.img_isSelect);
            tv_goldmoney = view.findViewById(R.id.tv_goldmoney);
            tv_goldnum = view.findViewById(R.id.tv_goldnum);
            // With isShow false the two icons keep whatever visibility the layout declares.
            if (isShow) {
                image_glod.setVisibility(View.VISIBLE);
                img_isSelect.setVisibility(View.VISIBLE);
            }
            if (goldBean.getRechargeListBean()!=null){
                // The price gets a currency suffix and the coin count is shown as plain text, so
                // rmb 6 and coins 60 display as "6元" and "60".
                tv_goldmoney.setText(goldBean.getRechargeListBean().getRmb()+"元");
                tv_goldnum.setText(goldBean.getRechargeListBean().getCoins()+"");
            }
        }
        cons_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before selected(), so the listener sees the tap before this
                // button restyles itself.
                onClick.onItemClick();
                if (goldBean.getType() == 0){
                    selected();
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    //设置选中状态
    public void selected() {
        img_isSelect.setVisibility(View.VISIBLE);
        cons_root.setSelected(true);
        tv_goldnum.setTextColor(context.getResources().getColor(R.color.color_E64336));
        tv_goldmoney.setTextColor(context.getResources().getColor(R.color.color_E64336));
    }

    /*
    点击事件
     */
    public OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public interface OnClick {
        void onItemClick();
    }
}
