/*
 * Shows a guild's detail screen and its member grid. Each onResume asks the view model to load
 * organize info, and the create LiveData delivers the model to bindGuildInfo, which fills names,
 * level badge, status, rewards, two progress bars and a five-column member grid. Clicks on info
 * icons open fixed explanation dialogs, while other clicks route to the member list, the manage
 * screen or in-app web pages. The toolbar menu toggles message do-not-disturb for the guild and,
 * after confirmation, dissolves or leaves it. Results of upgrade, leave and dissolve come back
 * through the observers in observeLiveData, which reload, toast or close the screen.
 */
package com.galmeto.module.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GuildDetailsModel;
import com.galmeto.base.bean.OrganizeUserTypeBean;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.constants.UserType;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.im.IMManager;
import com.galmeto.module.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import web.WebActivity;

@Route(path = "/guild/GuildDetails")
public class GuildDetailsActivity extends BaseActivity<GuildDetailsViewModel> implements View.OnClickListener {

    @Override
    protected void observeLiveData() {
        // The view model posts a fresh model after each loadOrganizeInfo call, so every resume
        // rebinds the whole screen, member adapter included.
        viewModel.getCreateLiveData().observe(this, this::bindGuildInfo);
        // After an upgrade, reload the info so the new level, limits and badge are shown.
        viewModel.getUpdateOrganizeLiveData().observe(this, guildLevelInfo -> {
            refreshData();
            ToastUtil.show(this, "恭喜您，升级成功！");
        });
        viewModel.getLeaveOrganizeLiveData().observe(this, o -> {
            ToastUtil.show(this, "已离开工会");
            finish();
        });
        // On dissolve, the cached guild role of the current user is overwritten with empty group
        // and organize ids and the Normal type, so role checks elsewhere stop treating the user as
        // president; then the screen closes.
        viewModel.getDestroyOrganize().observe(this, guildResultBean -> {
            ToastUtil.show(this, "您的公会已解散");
            OrganizeUserTypeBean typeBean = new OrganizeUserTypeBean();
            typeBean.group_id = "";
            typeBean.organize_id = "";
            typeBean.uid = UserInfoManager.INSTANCE.getUserId();
            typeBean.organize_user_type = UserType.Normal.getType();
            GuildInfoManager.INSTANCE.updateOrganizeUserType(typeBean);
            finish();
        });
    }

    private TextView moreMembersText, editGuildText;
    private LinearLayout editGuildLayout;
    private TextView guildNameText, guildLeaderText, guildWardText;
    private ImageView levelImage;
    private RecyclerView membersRecycler;
    private String cover;
    /**
     * One list instance shared with MemberAdapter; bindGuildInfo clears and refills it, and
     * memberClickListener indexes into it by adapter position.
     */
    private List<GuildDetailsModel.MemberBean> members = new ArrayList<>();
    private MemberAdapter memberAdapter;
    private boolean isReady;
    private LinearLayout guildLevelLayout;
    private String guildName;
    private ProgressBar peopleNumProgress, activityTotalProgress;
    private TextView peopleNumText, expendText, activityTodayText, activityTotalText, guildMoneyText, guildStatusText;
    private TextView inviteText;
    private Button updateButton;
    private String guildLevel;

    private String statement;
    private ImageView activityTodayImage;
    private ImageView expendImage;
    private ImageView guildMoneyImage;
    private ImageView guildWardImage;
    private ImageView guildStatusImage;
    /**
     * Set from the loaded model in bindGuildInfo; the manage route, the do-not-disturb menu item
     * and the leave request all read whatever the latest bind stored.
     */
    String organizeId;
    /**
     * Filled by the menu listener just before the confirm dialog is built, chosen by the user's
     * current guild role.
     */
    private String dialogTitle;
    private String dialogContent;

    @Override
    public void onClick(View v) {
        // Dispatches on view id; clicks from views not matched here do nothing.
        if (v.getId() == R.id.tv_more_members) {
            //全部成员
            PRouter.openPath(this, "/guild/GuildMembersMore");
        } else if (v.getId() == R.id.tv_edit_guild) {
            //编辑公会
            PRouter.openPostcard(this, ARouter.getInstance()
                    .build("/guild/GuildManage")
                    .withString("organize_id", organizeId)
                    .withString("guildLevel", guildLevel));
        } else if (v.getId() == R.id.btn_guild_update) {
            // The result arrives through getUpdateOrganizeLiveData, whose observer reloads the
            // info and shows the success toast.
            viewModel.upgradeOrganize2();
        } else if (v.getId() == R.id.ll_guild_level) {
            //公会等级
            WebTransportModel webTransportModel = new WebTransportModel();
            // Opens the guild level rules in the in-app web page with a fixed title.
            webTransportModel.url = WebUrlConfig.INSTANCE.getGuildLevel();
            webTransportModel.title = "公会等级";
            WebActivity.start(this, webTransportModel);
        } else if (v.getId() == R.id.iv_activity_today) {

            // Each info icon shows its own fixed explanation text through showMessageDialog.
            showMessageDialog("今日活跃根据公会成员当天在平台的各种行为如送礼，游戏等来计算，总活跃度是今日活跃度的累计");
        } else if (v.getId() == R.id.iv_expend) {
            showMessageDialog("公会每天20点会从总活跃度中扣除相应的维护消耗");
        } else if (v.getId() == R.id.iv_guild_money) {
            showMessageDialog("公会等级越高公会工资越多，详见公会等级页面");
        } else if (v.getId() == R.id.iv_guild_ward) {
            showMessageDialog("公会奖金按照公会昨日活跃度进行计算，昨日活跃度越高，今日能够获得的奖金越多。昨日活跃度前3的成员可获得更多奖金，只有21点在线可获得，不在线成员无法获得。");
        } else if (v.getId() == R.id.iv_guild_status) {
            showMessageDialog("总活跃度低于每日维护消耗额度，会导致公会日常维护失败，公会进入停摆状态。停摆状态的公会可正常聊天、加人，但不发放每日工资与奖金。");
        } else if (v.getId() == R.id.tvInvite) {
            LogUtil.d("点击了公会邀请");
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getInviteButlersIndex();
            webTransportModel.title = "公会邀请";
            WebActivity.start(this, webTransportModel);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_guild_detial;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 4 are matched by the toolbar listener set in initViews: 1 opens the guild
        // list, 2 toggles do-not-disturb, 3 dissolves or leaves, and 4 has no branch there, so
        // choosing it only closes the menu.
        menu.add(1, 1, 1, "公会列表");
        // The title reflects the do-not-disturb state at menu creation; the toolbar listener
        // rewrites it in place after each toggle.
        boolean isIMConfigSetting = IMManager.isNoDisturb(organizeId);
        if (isIMConfigSetting) {
            menu.add(1, 2, 2, "消息免打扰（已开启）");
        } else {
            menu.add(1, 2, 2, "消息免打扰（已关闭）");
        }
        // A president gets dissolve, anyone else gets leave; the same role check is repeated when
        // the item is clicked and again when the dialog is confirmed.
        if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getType()) {
            menu.add(1, 3, 3, "解散公会");
        } else {
            menu.add(1, 3, 3, "退出公会");
        }
        menu.add(1, 4, 4, "取消");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Only finds and wires views; data is loaded later in onResume.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made on the manage or member screens appear when
        // the user comes back.
        refreshData();
    }

    void refreshData() {
        viewModel.loadOrganizeInfo();
    }

    void initViews() {
        moreMembersText = findViewById(R.id.tv_more_members);
        editGuildText = findViewById(R.id.tv_edit_guild);
        editGuildLayout = findViewById(R.id.ll_edit_guild);
        guildNameText = findViewById(R.id.tv_guild_name);
        guildLeaderText = findViewById(R.id.tv_guild_leader);
        guildWardText = findViewById(R.id.tv_guild_ward);
        levelImage = findViewById(R.id.iv_guild_level);
        membersRecycler = findViewById(R.id.recycler_members);
        guildLevelLayout = findViewById(R.id.ll_guild_level);
        peopleNumProgress = findViewById(R.id.progress_people_num);
        activityTotalProgress = findViewById(R.id.progress_activity_total);

        peopleNumText = findViewById(R.id.tv_people_num);
        expendText = findViewById(R.id.tv_expend);
        activityTodayText = findViewById(R.id.tv_activity_today);
        activityTotalText = findViewById(R.id.tv_activity_total);
        guildMoneyText = findViewById(R.id.tv_guild_money);
        guildStatusText = findViewById(R.id.tv_guild_status);
        inviteText = findViewById(R.id.tvInvite);
        updateButton = findViewById(R.id.btn_guild_update);

        activityTodayImage = findViewById(R.id.iv_activity_today);
        expendImage = findViewById(R.id.iv_expend);
        guildMoneyImage = findViewById(R.id.iv_guild_money);
        guildWardImage = findViewById(R.id.iv_guild_ward);
        guildStatusImage = findViewById(R.id.iv_guild_status);

        moreMembersText.setOnClickListener(this);
        editGuildText.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        guildLevelLayout.setOnClickListener(this);

        activityTodayImage.setOnClickListener(this);
        expendImage.setOnClickListener(this);
        guildMoneyImage.setOnClickListener(this);
        guildWardImage.setOnClickListener(this);
        guildStatusImage.setOnClickListener(this);
        inviteText.setOnClickListener(this);

        // Five avatars per row, laid out vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        membersRecycler.setLayoutManager(layoutManager);

        // President sees edit and upgrade, manager only edit, everyone else neither; this is
        // decided once when views are set up, so a role change while the screen is open shows only
        // after it is recreated.
        if (GuildInfoManager.INSTANCE.isGuildPresident()) {
            editGuildLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
        } else {
            if (GuildInfoManager.INSTANCE.isGuildManager()) {
                editGuildLayout.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
            } else {
                editGuildLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
            }
        }
        getToolbar().setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == 1) {
                PRouter.openPostcard(this, ARouter.getInstance()
                        .build("/guild/ApplyGuildList")
                        .withString("from", "detail"));
            } else if (itemId == 2) {
                // Reads the current state and stores the opposite, then renames the item to match
                // without rebuilding the menu.
                if (IMManager.isNoDisturb(organizeId)) {
                    IMManager.setNoDisturb(organizeId, false);
                    item.setTitle("消息免打扰（已关闭）");
                } else {
                    IMManager.setNoDisturb(organizeId, true);
                    item.setTitle("消息免打扰（已开启）");
                }
            } else if (itemId == 3) {
                // Picks the dialog text by role: dissolve for a president, leave with a three-day
                // rejoin warning for others.
                if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getType()) {
                    dialogTitle = "解散公会";
                    dialogContent = "是否解散公会?";

                } else {
                    dialogTitle = "退出公会";
                    dialogContent = "离开后三天内无法加入其他公会是否确认退出公会?";
                }
                // The positive click checks the role again at click time to choose between
                // dissolving and leaving; the outcome arrives through the destroy or leave
                // observers.
                new CommonTipDialog.TipBuild()
                        .setTittle(dialogTitle)
                        .setContent(dialogContent)
                        .build()
                        .show(getSupportFragmentManager()).setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                        if (GuildInfoManager.INSTANCE.getUserType() == UserType.GuildPresident.getType()) {
                            viewModel.destroyOrganize2();
                        } else {
                            // Leaving sends the organize id, the user's own id as a string and the
                            // literal "user".
                            viewModel.leaveOrganizeMember2(organizeId, String.valueOf(UserInfoManager.INSTANCE.getUserId()), "user");
                        }
                    }
                });
            }
            // Returning false reports the click as not consumed to the toolbar.
            return false;
        });
    }

    /**
     * Only the avatar is registered for child clicks in convert, so this fires for avatar taps;
     * the uid string is parsed with Integer.valueOf, which throws NumberFormatException if it is
     * not numeric.
     */
    private BaseQuickAdapter.OnItemChildClickListener memberClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Postcard postcard = ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", Integer.valueOf(members.get(position).getUid()));
            PRouter.openPostcard(GuildDetailsActivity.this, postcard);
        }
    };

    /**
     * Called for each loaded model; a new MemberAdapter is created and attached every time,
     * reusing the same members list.
     */
    void bindGuildInfo(GuildDetailsModel model) {
        organizeId = model.getOrganize_id();
        members.clear();
        members.addAll(model.getMember());
        memberAdapter = new MemberAdapter(R.layout.item_guild_member, members);
        memberAdapter.setOnItemChildClickListener(memberClickListener);
        membersRecycler.setAdapter(memberAdapter);

        guildNameText.setText(model.getName());

        guildLevel = model.getLevel();
        statement = model.getStatement();


        guildLeaderText.setText(model.getOwner());

        levelImage.setVisibility(View.VISIBLE);
        // Levels "1" to "4" map to badge drawables and any other value hides the badge; a null
        // level throws here because equals is called on it.
        if (guildLevel.equals("1")) {
            levelImage.setImageResource(R.drawable.guild_level1_small);
        } else if (model.getLevel().equals("2")) {
            levelImage.setImageResource(R.drawable.guild_level2_small);
        } else if (model.getLevel().equals("3")) {
            levelImage.setImageResource(R.drawable.guild_level3_small);
        } else if (model.getLevel().equals("4")) {
            levelImage.setImageResource(R.drawable.guild_level4_small);
        } else {
            levelImage.setVisibility(View.GONE);
        }

        // A stopped guild shows a grey "停摆" label, otherwise a green "正常" label.
        if (model.isIs_stop()) {
            guildStatusText.setText("停摆");
            guildStatusText.setBackgroundResource(R.drawable.bg_btn_bcbcbc_6radius);
        } else {
            guildStatusText.setText("正常");
            guildStatusText.setBackgroundResource(R.drawable.bg_btn_3fce84_6radius);
        }

        // Today's bonus and salary come as numeric strings; parseFloat throws on null or
        // non-numeric text before numformat formats them.
        String todayGet = Utility.numformat(Float.parseFloat(model.getToday_get()));
        String salary = Utility.numformat(Float.parseFloat(model.getSalary()));

        // From API 24 the amount is coloured with an HTML font tag; older versions show the same
        // text uncoloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            guildWardText.setText(Html.fromHtml("<font color='#fe300b'>" + todayGet + "</font>金币", Html.FROM_HTML_MODE_LEGACY));
            guildMoneyText.setText(Html.fromHtml("<font color='#fe300b'>" + salary + "</font>金币", Html.FROM_HTML_MODE_LEGACY));
        } else {
            guildWardText.setText(todayGet + "金币");
            guildMoneyText.setText((salary) + "金币");
        }

        // Integer percentage of members over the limit, truncated: 12 of 50 gives 1200 / 50 = 24;
        // a limit of "0" throws ArithmeticException.
        int peopleProgress = Integer.parseInt(model.getMembernum_one()) * 100 / Integer.parseInt(model.getMembernum_two());
        peopleNumProgress.setProgress(peopleProgress);
        peopleNumText.setText(model.getMembernum_one() + "/" + model.getMembernum_two());
        float activityProgress;

        //活跃度达到上限时进度条取满值
        if (Float.parseFloat(model.getAll_active_one()) >= Float.parseFloat(model.getAll_active_two())) {
            activityProgress = 1000f;
        } else {
            activityProgress = Float.parseFloat(model.getAll_active_one()) * 1000 / Float.parseFloat(model.getAll_active_two());
        }
        // The cast truncates the float, so 249.9 becomes 249.
        activityTotalProgress.setProgress((int) activityProgress);

        activityTotalText.setText(model.getAll_active_one() + "/" + model.getAll_active_two());
        activityTodayText.setText(model.getToday_active());
        expendText.setText(model.getExpend());
        cover = model.getCover();
        guildName = model.getName();
    }

    /**
     * Plain dialog with a message only, no title or buttons; it closes through the default cancel
     * behaviour such as back or an outside tap.
     */
    void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.create().show();
    }

    /**
     * Binds one member per grid cell: avatar, role label and a click hook on the avatar.
     */
    class MemberAdapter extends BaseQuickAdapter<GuildDetailsModel.MemberBean, BaseViewHolder> {

        public MemberAdapter(int layoutResId, @Nullable List<GuildDetailsModel.MemberBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GuildDetailsModel.MemberBean item) {
            ImageLoader.with(mContext).load(item.getAvatar())
                    .placeholder(R.drawable.defult_cover).into(helper.getView(R.id.iv_member_head));
            // Type 3 shows a grey "管理员" label, types 2 and 4 a red "会长" label, and any other type
            // hides the label.
            if (item.getType() == 3) {
                helper.setVisible(R.id.tv_guild_type, true);
                helper.setBackgroundRes(R.id.tv_guild_type, R.drawable.rect_rounded_bcbcbc);
                helper.setText(R.id.tv_guild_type, "管理员");
            } else if (item.getType() == 2 || item.getType() == 4) {
                helper.setVisible(R.id.tv_guild_type, true);
                helper.setBackgroundRes(R.id.tv_guild_type, R.drawable.rect_rounded_ff4444);
                helper.setText(R.id.tv_guild_type, "会长");
            } else {
                // With false, setGone makes the label GONE; this is needed because recycled cells
                // would otherwise keep a label from an earlier member.
                helper.setGone(R.id.tv_guild_type, false);
            }
            // Registers the avatar for child clicks, which the adapter routes to
            // memberClickListener with the item position.
            helper.addOnClickListener(R.id.iv_member_head);
        }
    }
}
