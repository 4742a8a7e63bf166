/*
 * Lists guilds the user can apply to, with keyword search, per-row apply buttons, a link to each
 * guild's detail screen and a button to create a guild. setViewData runs initViews, which injects
 * fromSource, wires the views and builds a GuildListAdapter over the shared guildList. onResume
 * asks the view model to load the list each time the screen returns. LiveData observers refill
 * guildList in place with loaded or searched results, or mark an applied row, and redraw. Row and
 * button taps come back through onItemChildClick.
 */
package com.galmeto.module.entrance;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildListModel;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.module.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/guild/ApplyGuildList")
@NBSInstrumented
public class ApplyGuildListActivity extends BaseActivity<ApplyGuildViewModel> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The adapter is built on this same list instance, so observers clear and refill it and then
     * notify instead of giving the adapter a new list.
     */
    private List<GuildListModel> guildList = new ArrayList<>();
    private GuildListAdapter adapter;
    private RecyclerView recyclerView;
    private Button createGuildButton;
    private LinearLayout bottomLayout;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    public NBSTraceUnit traceUnit;
    @Override
    protected void observeLiveData() {
        // Clearing before adding matters because onResume reloads on every return; without it rows
        // would pile up as duplicates.
        viewModel.getGuildListLiveData2().observe(this,d->{
            guildList.clear();
            guildList.addAll(d);
            adapter.notifyDataSetChanged();
        });


        // Search results replace the rows the same way, so an empty result empties the list and
        // also shows a "not found" toast.
        viewModel.getSearchGuildListLiveData2().observe(this, d->{
            guildList.clear();
            guildList.addAll(d);
            adapter.notifyDataSetChanged();

            if(d.size()==0)
                ToastUtil.show(this,"抱歉！找不到呢");
        });


        // The emitted model gets status "1"; if it is a row of guildList, convert then redraws
        // that row's button as the disabled "已申请" state.
        viewModel.getApplyGuildLiveData2().observe(this,d->{
            ToastUtil.show(this,"申请成功");
            d.setStatus("1");
            adapter.notifyDataSetChanged();
        });

        //申请中按钮置灰
        viewModel.getApplyButtonLiveData2().observe(this, new Observer<View>() {
            @Override
            public void onChanged(@Nullable View view) {
                // Disables whatever view the view model emits; onItemChildClick passes the tapped
                // apply button into applyGuild together with its model.
                view.setEnabled(false);
            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_apply) {
                // adapter.getData() and guildList name the same list, since the adapter was
                // constructed with guildList.
                GuildListModel s=(GuildListModel)adapter.getData().get(position);

                viewModel.applyGuild(s,view);

        }

        //点击跳到战队详情
        if(view.getId()==R.id.rl_root){
            // Opens the detail route with the row's uid as organize_id and forwards this screen's
            // own "from" value unchanged.
            Postcard router= ARouter.getInstance().build("/guild/GuildInfo")
                        .withString("organize_id",guildList.get(position).getUid())
                        .withString("from",fromSource);

            PRouter.navigate(this,router);
        }
    }

    /**
     * Static, so it holds no activity reference; the activity's entry source reaches it only
     * through the fromSource field, which must be set before rows bind.
     */
    public static class GuildListAdapter extends BaseQuickAdapter<GuildListModel, BaseViewHolder>{
        /**
         * Stays "home" unless overwritten; initViews copies the injected value in, and a null or
         * any other value hides every apply button.
         */
        String fromSource = "home";


        public GuildListAdapter(int layoutResId, @Nullable List<GuildListModel> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final GuildListModel item) {
            // Cover uses 15 px rounded corners and falls back to the default cover drawable when
            // loading fails.
            ImageLoader.with(mContext).load(item.getCover()).transform(new RoundedCorners(15)).error(R.drawable.defult_cover)
                    .into((android.widget.ImageView) helper.getView(R.id.iv_guild_header));


            String webpUrl =item.getWebpUrl();
            SimpleWebpView webpView  = helper.getView(R.id.webpView);
            // Rows are recycled, so the webp view is hidden first and shown only when this item
            // has a URL; otherwise an earlier row's animation could linger.
            webpView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(webpUrl)){
                webpView.setVisibility(View.VISIBLE);
                webpView.loadNet(webpUrl);
                webpView.setAutoPlay(true);//自动播放
            }


            helper.setText(R.id.tv_guild_name,item.getName());
            helper.setText(R.id.tv_guild_membernum,item.getMembernum());
            Button applyButton = helper.getView(R.id.btn_apply);


            // Status "0" gives an enabled red "申请" button, while "1" (applied) and "2" (full) give
            // disabled grey labels; any other status leaves the button as a recycled row last
            // styled it.
            if(item.getStatus().equals("0")){
                applyButton.setEnabled(true);
                applyButton.setBackgroundResource(R.drawable.rect_rounded_border_red);
                applyButton.setText("申请");
                applyButton.setTextColor(Color.parseColor("#FF4444"));

            }
            else if(item.getStatus().equals("1")){
                applyButton.setEnabled(false);
                // Resource id 0 removes the background, so the disabled states show bare text.
                applyButton.setBackgroundResource(0);
                applyButton.setText("已申请");
                applyButton.setTextColor(Color.parseColor("#BCBCBC"));
            }
            else if(item.getStatus().equals("2")){
                applyButton.setEnabled(false);
                applyButton.setBackgroundResource(0);
                applyButton.setText("已满");
                applyButton.setTextColor(Color.parseColor("#BCBCBC"));
            }


            // Visibility is decided after styling, so rows keep correct status styles even when
            // the button is hidden because the screen was not entered from "home".
            if("home".equals(fromSource)){
                helper.setVisible(R.id.btn_apply,true);
            }else {
                helper.setVisible(R.id.btn_apply,false);
            }


            // Made visible first because a recycled row may have hidden it; levels "1" to "4" pick
            // a small badge and any other value hides it again.
            helper.setVisible(R.id.iv_guild_level,true);
            if(item.getLevel().equals("1"))
                helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level1_small);
            else if(item.getLevel().equals("2"))
                helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level2_small);
            else if(item.getLevel().equals("3"))
                helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level3_small);
            else if(item.getLevel().equals("4"))
                helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level4_small);
            else
                helper.setVisible(R.id.iv_guild_level,false);


            // Registering both ids is what sends button and whole-row taps to onItemChildClick,
            // the listener set in initViews.
            helper.addOnClickListener(R.id.btn_apply);
            helper.addOnClickListener(R.id.rl_root);
        }


    }

    /**
     * Filled from the "from" extra when initViews calls inject; until then it holds "", and after
     * it may be null if the extra was missing.
     */
    @Autowired(name = "from",required = true)
    @JvmField
    String fromSource="";

    /**
     * Reads of fromSource below depend on the inject call coming first; moving it later would make
     * every check see "".
     */
    void initViews(){

        ARouter.getInstance().inject(this);


        createGuildButton = this.findViewById(R.id.btn_create_guild);

        bottomLayout = this.findViewById(R.id.ll_bottom);
        searchEdit = findViewById(R.id.et_search_guild);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // Pull-to-refresh is off; fresh data comes instead from the loadGuildList call in
        // onResume.
        refreshLayout.setEnableRefresh(false);


        recyclerView = findViewById(R.id.recycler_view);


        // Only a "home" entry shows the bottom layout; a null fromSource takes the GONE branch.
        if("home".equals(fromSource))
            bottomLayout.setVisibility(View.VISIBLE);
        else
            bottomLayout.setVisibility(View.GONE);


        // The create button depends only on GuildInfoManager.isNormal(), not on the entry source.
        if(GuildInfoManager.INSTANCE.isNormal())
            createGuildButton.setVisibility(View.VISIBLE);
        else
            createGuildButton.setVisibility(View.GONE);


        adapter = new GuildListAdapter(R.layout.item_apply_guild,guildList);
        // The static adapter cannot read the activity's field, so the injected value is copied
        // here before the adapter is attached and rows bind.
        adapter.fromSource = fromSource;

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        //点击跳到创建战队
        createGuildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the navigation to the create screen, which
                // is opened with from set to "create".
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Postcard router = ARouter.getInstance().build("/guild/CreateOrEditGuild")
                        .withString("from","create");

                PRouter.navigate(ApplyGuildListActivity.this,router);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //搜索申请
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search, with the raw text including
                // an empty string; returning true consumes it, and false lets other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchGuild(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });



    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_apply_guild_list;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        // All view wiring and the adapter setup happen in initViews.
        initViews();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ApplyGuildListActivity.class.getName());
        super.onResume();
        // Reloading on every resume replaces any search results on screen with the full list and
        // refreshes each row's status.
        viewModel.loadGuildList();
        NBSFragmentSession.fragmentSessionResumeEnd(ApplyGuildListActivity.class.getName(),
                "com.galmeto.module.entrance.ApplyGuildListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in every lifecycle override here, the NBS calls only bracket the superclass call for
        // the monitoring agent; the screen's own work lives in setViewData and onResume.
        NBSTraceEngine.startTracing(ApplyGuildListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ApplyGuildListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ApplyGuildListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ApplyGuildListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ApplyGuildListActivity.class.getName());
        super.onStop();
    }
}
