package com.galmeto.live.room.FlowerField;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.galmeto.base.bean.FlowerFieldListBean;
import com.galmeto.base.bean.LiveModel;

/**
 * One slot of the flower field: shows what grows in it. Planting and harvesting from the slot are the flower
 * field's own job (not done yet).
 */
public class FiledView extends AppCompatTextView {

    public FiledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(FlowerFieldListBean.ListBean field, FragmentManager fragmentManager, LiveModel liveModel,
                         FlowerChangeListener listener, Lifecycle lifecycle) {
        setText(field == null ? "" : field.getName());
    }
}
