/*
 * A header menu inflates a layout holding four tappable blocks and wires each to a navigation
 * target: a guild entry, a web page for the mall URL, a ranking screen and an activity screen.
 * Every constructor funnels into the three-argument one, which stores the context and then calls
 * initView, so the menu content is added once per instance. The stored context is used both to
 * inflate and for every navigation. Each click handler wraps its work in instrumentation enter and
 * exit calls.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.prouter.PRouter;
import com.galmeto.base.R;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.tencent.imsdk.TIMConversationType;

import web.WebActivity;

public class MyTopMenuView extends LinearLayout {
    /**
     * Must be set before initView runs, which the three-argument constructor ensures by assigning
     * it first.
     */
    Context context;

    public MyTopMenuView(Context context) {
        // Delegates with null attrs, then with defStyleAttr 0, ending in the three-argument
        // constructor.
        this(context, (AttributeSet) null);
    }

    void initView() {
        // Inflated with a null root and then added, so the XML root's layout params are dropped
        // and this LinearLayout's default params apply.
        View inflate = View.inflate(this.context, R.layout.headmenu_base, null);
        addView(inflate);
        // The layout must contain all four ids; a missing one leaves null here and the listener
        // call below would throw.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.clAbourUnionHall);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate.findViewById(R.id.clPlatformRanking);
        ConstraintLayout constraintLayout3 = (ConstraintLayout) inflate.findViewById(R.id.clIntegralMall);
        ConstraintLayout constraintLayout4 = (ConstraintLayout) inflate.findViewById(R.id.clActive);
        constraintLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Postcard postcard;
                // Users without a guild go to the guild list, members open the guild group chat
                if (GuildInfoManager.INSTANCE.isNormal()) {
                    // The "from" extra marks the home menu as the entry point for the list screen.
                    postcard = ARouter.getInstance().build("/guild/ApplyGuildList").withString("from", "home");
                    PRouter.navigate(MyTopMenuView.this.context, postcard);
                } else {
                    // Opens a group conversation whose peer id is the current guild's group id.
                    postcard = ARouter.getInstance().build("/message/group_chat").withSerializable("conv_type", TIMConversationType.Group).withString("conv_peer", GuildInfoManager.INSTANCE.getGroupId());
                    PRouter.navigate(MyTopMenuView.this.context, postcard);
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        constraintLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WebTransportModel model = new WebTransportModel();
                // The URL is read at tap time, so config changes after construction are picked up.
                model.url = WebUrlConfig.INSTANCE.getWEB_MALL();
                WebActivity.start(MyTopMenuView.this.context, model);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        constraintLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Plain path navigation with no extras.
                PRouter.navigate(MyTopMenuView.this.context, "/main/RankListActivity");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        constraintLayout4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                PRouter.navigate(MyTopMenuView.this.context, "/main/ActiveActivity");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public MyTopMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTopMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }
}
