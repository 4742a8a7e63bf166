/*
 * A fragment that lists guilds from ApplyGuildViewModel and lets the user search them, apply to
 * one, open its details, or start creating one. Both list LiveData streams replace the contents of
 * guildList, which the adapter shares by reference, and then redraw every row. Each onResume asks
 * the view model to reload the list, and the results arrive through the observers set up in
 * observeLiveData. The source field, which starts as "home", decides whether the bottom bar and
 * the per-row apply buttons are shown, and it is passed on as "from" when a guild page is opened.
 */
package com.talbevia.live.activity.main.uninopage;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.live.R;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GuildListModel;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.module.entrance.ApplyGuildViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmField;

public class UninoFragment extends BaseFragment<ApplyGuildViewModel> implements BaseQuickAdapter.OnItemChildClickListener {

    private EditText searchEdit;
    private RecyclerView recyclerView;
    private GuildListAdapter adapter;
    private Button createGuildButton;
    /**
     * The adapter is built over this exact list instance, so updates must clear and refill it in
     * place; assigning a new list would leave the adapter drawing the old one.
     */
    private List<GuildListModel> guildList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    /**
     * Compared with "home" through source.equals in initView and convert, so it must not be null;
     * any other value hides the bottom bar and every apply button.
     */
    @JvmField
    String source = "home";

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_apply_guild_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {
        // Each emission replaces the whole list. The adapter is assigned in initView, so it must
        // exist before the first value arrives or notifyDataSetChanged would be called on null.
        viewModel.getGuildListLiveData2().observe(this, guildListModels -> {
            guildList.clear();
            guildList.addAll(guildListModels);
            adapter.notifyDataSetChanged();
        });

        // Search results replace the list the same way, so an empty result clears the visible rows
        // and also shows the "not found" toast.
        viewModel.getSearchGuildListLiveData2().observe(this, guildListModels -> {
            guildList.clear();
            guildList.addAll(guildListModels);
            adapter.notifyDataSetChanged();
            if (guildListModels.size() == 0) {
                ToastUtil.show(getContext(), "抱歉！找不到呢");
            }

        });

        // Marks the emitted model as status "1", so convert then draws its button disabled and
        // labelled as already applied. The row changes only if that object is one held in
        // guildList.
        viewModel.getApplyGuildLiveData2().observe(this, guildListModel -> {
            ToastUtil.show(getContext(), "申请成功");
            guildListModel.setStatus("1");
            adapter.notifyDataSetChanged();
        });

        // Disables whichever view the view model emits; onItemChildClick hands the tapped apply
        // button to applyGuild together with its model.
        viewModel.getApplyButtonLiveData2().observe(this, new Observer<View>() {
            @Override
            public void onChanged(@Nullable View view) {
                view.setEnabled(false);
            }
        });

    }


    @Override
    protected void initView(View rootView) {
        ARouter.getInstance().inject(this);
        createGuildButton = rootView.findViewById(R.id.btn_create_guild);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);

        searchEdit = rootView.findViewById(R.id.et_search_guild);
        // These two ids come from com.torveto.live.R, the application ID package, not
        // com.talbevia.live.R.
        refreshLayout = rootView.findViewById(com.torveto.live.R.id.refresh_layout);
        // Pull-to-refresh is turned off; fresh data comes from the reload in onResume instead.
        refreshLayout.setEnableRefresh(false);
        recyclerView = rootView.findViewById(com.torveto.live.R.id.recycler_view);

        if (source.equals("home")) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The create-guild button is shown only when GuildInfoManager reports isNormal().
        if (GuildInfoManager.INSTANCE.isNormal()) {
            createGuildButton.setVisibility(View.VISIBLE);
        } else {
            createGuildButton.setVisibility(View.GONE);
        }

        // The adapter and the observers share guildList, which is why they can update it without
        // passing a new list.
        adapter = new GuildListAdapter(R.layout.item_apply_guild, guildList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Only the child views registered through addOnClickListener in convert reach
        // onItemChildClick.
        adapter.setOnItemChildClickListener(this);

        createGuildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the create/edit guild route in create mode by passing "from" = "create".
                Postcard postcard = ARouter.getInstance().build("/guild/CreateOrEditGuild")
                        .withString("from", "create");
                PRouter.navigate(UninoFragment.this.getContext(), postcard);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search, with whatever text is in the
                // box, empty text included. Returning true consumes that action; any other action
                // returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.searchGuild(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * The two view ids are checked separately, so a tap is handled by at most one branch depending
     * on which child was tapped.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int childViewId = view.getId();
        if (childViewId == R.id.btn_apply) {
            // adapter.getData() is the same guildList used in the next branch, so both lookups
            // find the same row for a given position.
            GuildListModel guildModel = (GuildListModel) adapter.getData().get(position);
            viewModel.applyGuild(guildModel, view);
        }
        if (childViewId == R.id.rl_root) {
            // The guild's uid goes out as organize_id and the current source as "from", so the
            // info page receives the same entry context as this list.
            Postcard postcard = ARouter.getInstance().build("/guild/GuildInfo")
                    .withString("organize_id", guildList.get(position).getUid())
                    .withString("from", source);
            PRouter.navigate(UninoFragment.this.getContext(), postcard);
        }

    }

    /**
     * An inner, non-static class, so each row can read the fragment's source field when it is
     * drawn.
     */
    class GuildListAdapter extends BaseQuickAdapter<GuildListModel, BaseViewHolder> {
        public GuildListAdapter(int layoutResId, @Nullable List<GuildListModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildListModel item) {
            // Loads the cover image into the header view, falling back to defult_cover when
            // loading fails.
            ImageLoader.with(mContext).load(item.getCover()).error(R.drawable.defult_cover).into((ImageView) helper.getView(R.id.iv_guild_header));
            helper.setText(R.id.tv_guild_name, item.getName());
            helper.setText(R.id.tv_guild_membernum, item.getMembernum() );
            Button btnApply = helper.getView(R.id.btn_apply);
            // Status "0" gives an enabled red "apply" button, "1" a disabled grey "applied"
            // button, and "2" a disabled grey "full" button. Any other status changes nothing, so
            // the button keeps the settings last applied to that row view.
            if (item.getStatus().equals("0")) {
                btnApply.setEnabled(true);
                btnApply.setBackgroundResource(R.drawable.rect_rounded_border_red);
                btnApply.setText("申请");
                btnApply.setTextColor(Color.parseColor("#FF4444"));
            } else if (item.getStatus().equals("1")) {
                btnApply.setEnabled(false);
                // Resource id 0 removes the background, leaving only the grey text.
                btnApply.setBackgroundResource(0);
                btnApply.setText("已申请");
                btnApply.setTextColor(Color.parseColor("#BCBCBC"));
            } else if (item.getStatus().equals("2")) {
                btnApply.setEnabled(false);
                btnApply.setBackgroundResource(0);
                btnApply.setText("已满");
                btnApply.setTextColor(Color.parseColor("#BCBCBC"));
            }
            if (source.equals("home")) {
                helper.setVisible(R.id.btn_apply, true);
            } else {
                helper.setVisible(R.id.btn_apply, false);
            }
            // The badge is made visible first so a recycled row that hid it shows it again; it is
            // then hidden for any level other than "1" to "4".
            helper.setVisible(R.id.iv_guild_level, true);
            if (item.getLevel().equals("1")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level1_small);
            } else if (item.getLevel().equals("2")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level2_small);
            } else if (item.getLevel().equals("3")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level3_small);
            } else if (item.getLevel().equals("4")) {
                helper.setImageResource(R.id.iv_guild_level, R.drawable.guild_level4_small);
            } else {
                helper.setVisible(R.id.iv_guild_level, false);
            }
            // Registering both child views is what routes their clicks to onItemChildClick;
            // rl_root covers the tap on the row itself.
            helper.addOnClickListener(R.id.btn_apply);
            helper.addOnClickListener(R.id.rl_root);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the create or info page reloads the list and the
        // observers redraw it.
        viewModel.loadGuildList();
    }

}
