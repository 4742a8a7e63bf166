/*
 * Turns incoming live-room group messages into callbacks on one RoomGroupMsgListener.
 * receiveRoomGroupMsg switches on a numeric command, parsing the JSON payload into ChatLineModel
 * and sometimes a more specific bean before calling the matching callback. receiveGroupSystemMsg
 * accepts either a pipe-separated login notice or Base64 data holding JSON with type and msgBody
 * keys, and branches on the type. The state shared by both is the listener, the context used for
 * string resources, the anchorId that filters anchor-specific notices, and an enabled flag that
 * must be set true through setEnabled before any system data is processed. Besides callbacks, some
 * branches write EnvironmentConfig statics, update the cached user level, post EventBus events or
 * send a whisper through MessageSender.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.BixinBean;
import com.galmeto.base.bean.BuyFlowerBean;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasInfoBean;
import com.galmeto.base.bean.GetSeedBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.GuardWeekIm;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PKStartBean;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.SeedDoubleBean;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.danmaku.model.AllDanmuModel;
import com.galmeto.danmaku.model.AllWorldModel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.DrawBean;
import com.galmeto.danmaku.model.FlowerGainBean;
import com.galmeto.danmaku.model.IntensifyBean;
import com.galmeto.danmaku.model.LuckGameBean;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes both kinds of group message to the listener, checking it for null before each callback.
 * With a null listener most messages do nothing, but side effects such as EnvironmentConfig
 * writes, profile updates and EventBus posts still happen.
 */
@NBSInstrumented
public class RoomMessageProcess {

    /**
     * Opening and closing tags that render a value in yellow inside Html.fromHtml text. The spaces
     * inside them pad the value, so a name A becomes "<font color='#FFEE00'> A </font>".
     */
    final String highlightOpen = "<font color='#FFEE00'> ";
    final String highlightClose = " </font>";
    /**
     * Receives every decoded message. It may be null, in which case callbacks are skipped.
     */
    private RoomGroupMsgListener listener;
    private Context context;
    /**
     * Uid of the room's anchor. Force-offline, guard-list and live-warning messages are compared
     * against it to decide whether they concern this room.
     */
    private String anchorId;
    /**
     * Gates receiveGroupSystemMsg only. While it is false, which is the default, all system data
     * is ignored; receiveRoomGroupMsg never reads it.
     */
    boolean enabled = false;
    //用于发送私信
    private MessageSender messageSender;

    /**
     * Creates one MessageSender per processor, reused for every whisper relayed by the
     * normal_sendWhisper branch.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener listener, String anchorId) {
        this.listener = listener;
        this.context = context;
        this.anchorId = anchorId;
        messageSender = new MessageSender();
    }

    /**
     * Must be called with true before system messages are handled; calling it with false drops
     * them again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Replaces the uid that anchor-specific checks compare against; messages handled afterwards
     * use the new value.
     */
    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Dispatches an in-room group message by its command number. The payload is parsed as
     * ChatLineModel up front for every command, even commands that read a different bean or only
     * the raw payload. The sender profile and groupId parameters are not read here.
     */
    public void receiveRoomGroupMsg(int cmd, String payload, TIMUserProfile sender, String groupId) {
        // Every command is logged with its payload before dispatch, including commands that end up
        // ignored.
        LogUtil.log("receiveRoomGroupMsg-->" + cmd + "---" + payload, new Object[0]);
        ChatLineModel chatLine = JsonUtil.fromJson(payload, ChatLineModel.class);
        // Concatenating with an empty string gives the String form of whatever getUserId returns,
        // so it can be compared with the string fields of the parsed chat line.
        String currentUserId = UserInfoManager.INSTANCE.getUserId() + "";
        switch (cmd) {
            case 257:
                // For this command the payload is parsed a second time as a GiftAnimationModel and
                // passed on only when parsing yields an object.
                GiftAnimationModel vipGiftModel = JsonUtil.fromJson(payload, GiftAnimationModel.class);
                LogUtil.log("礼物消息\n" + payload, new Object[0]);
                if (vipGiftModel != null && listener != null) {
                    listener.onGiftAnimation(vipGiftModel);
                }
                break;
            case 258:
                DanmakuEntity danmakuEntity = JsonUtil.fromJson(payload, DanmakuEntity.class);
                // Messages whose text is null or empty are dropped, so the listener never receives
                // a blank danmaku.
                if (danmakuEntity != null && danmakuEntity.msg != null && !danmakuEntity.msg.isEmpty()) {
                    if (listener != null) {
                        // Type 0 marks a danmaku that came through this room command. The
                        // normal_broadcast system message builds its entities with type 1, so the
                        // listener can tell the two apart.
                        danmakuEntity.setType(0);
                        listener.onDanmaku(danmakuEntity);
                    }
                }
                break;
            case 263:
                if (listener != null) {
                    // Reports the room state with true and nothing else. Command 265 below does
                    // the same and also forwards the line as chat.
                    listener.onRoomStateChanged(true);
                }
                break;
            case 265:
                if (listener != null) {
                    listener.onRoomStateChanged(true);
                    // The state change is reported before the chat line is delivered.
                    listener.onChatMessage(chatLine);
                }
                break;
            case 100012:
                if (listener != null) {
                    listener.onRoomRefresh();
                }
                break;
            case 261:
                if (listener != null) {
                    // Command 261 goes to onRoomChat rather than onChatMessage.
                    listener.onRoomChat(chatLine);
                }
                break;
            case 262:
                if (listener != null && chatLine != null) {
                    // Notices are forwarded only when the payload parsed into a ChatLineModel.
                    listener.onRoomNotice(chatLine);
                }
                break;
            case 267:
                // Here the msg field carries a user id. Only the user whose id matches it gets the
                // callback, so other viewers ignore the message.
                if (chatLine != null && chatLine.msg.equals(currentUserId)) {
                    if (listener != null) {
                        listener.onManagerAssigned();
                    }
                }
                break;
            case 268:
                if (listener != null) {
                    // The payload string is forwarded unparsed, leaving its interpretation to the
                    // listener.
                    listener.onRawGroupMessage(payload);
                }
                break;
            case 269://超管强制下播
                // Acts only when the line's userId is this room's anchor. The tip shown comes from
                // a string resource, not from the payload.
                if (chatLine.userId.equals(anchorId)) {
                    if (listener != null) {
                        listener.onForceOffline(context.getString(R.string.superManager_closeLive));
                    }
                }
                break;
            case 270:
                // Handled only when the message names the current user. The msg text selects one
                // of three callbacks, and any other text does nothing.
                if (chatLine.userId.equals(currentUserId)) {
                    switch (chatLine.msg) {
                        case "禁言":
                            String muteTips;
                            // Here nickName and headPic carry data. nickName chooses between a
                            // timed notice and a fixed resource text. headPic holds either the
                            // exact text 4294967296, which selects a fixed tip, or a count that is
                            // divided by 60 for the formatted tip.
                            if (chatLine.nickName.equals("是全局")) {
                                if (chatLine.headPic.equals("4294967296")) {
                                    muteTips = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    // Integer division truncates. headPic "3600" gives 60 and "90"
                                    // gives 1, and the result is inserted into the formatted
                                    // resource string.
                                    int muteMinutes = Integer.parseInt(chatLine.headPic) / 60;
                                    muteTips = String.format(context.getString(R.string.superManager_nospeek_time), muteMinutes);
                                }
                            } else {
                                muteTips = context.getString(R.string.superManager_link_official);
                            }
                            if (listener != null) {
                                listener.onMuteNotice(muteTips);
                            }
                            break;
                        case "封号":
                            if (listener != null) {
                                listener.onAccountBanned();
                            }
                            break;
                        case "踢人":
                            if (listener != null) {
                                listener.onUserKicked();
                            }
                            break;
                    }
                }
                break;
            case 277:
                if (listener != null) {
                    // The raw payload is forwarded without parsing.
                    listener.onRoomMessage(payload);
                }
                break;
            case 278:
                if (listener != null) {
                    // Only the msg field of the parsed line is forwarded, as plain text.
                    listener.onSystemAnnounce(chatLine.msg);
                }
                break;
            // Commands 260, 266, 275, 276 and 279 all reach onChatMessage with the parsed line
            // unchanged.
            case 260:
            case 266:
                if (listener != null) {
                    listener.onChatMessage(chatLine);
                }
                break;

            case 275:
                if (listener != null) {
                    listener.onChatMessage(chatLine);
                }
                break;
            case 276:
                if (listener != null) {
                    listener.onChatMessage(chatLine);
                }
                break;
            // 279 is the same command number that the normal_sendWhisper branch uses when it sends
            // a whisper through MessageSender.
            case 279:
                if (listener != null) {
                    listener.onChatMessage(chatLine);
                }
                break;
            // Unknown commands are ignored without a callback.
            default:
                break;
        }
    }

    /**
     * Handles group system data. Two formats are accepted: text containing openlogin|, split on
     * pipes, or data accepted as Base64 that decodes to UTF-8 JSON with type and msgBody keys.
     * Anything else is dropped without a log. The early returns inside the switch act like break,
     * because nothing follows the switch.
     */
    public void receiveGroupSystemMsg(String customData, String sender) {

        try {
            // Checked before any parsing, so nothing is logged or decoded while disabled.
            if(!enabled){
                return;
            }
            // openlogin|platform|nickName
            if (customData.contains("openlogin|")) {
                String type[] = customData.split("\\|");
                // For example, "openlogin|qq|Tom" splits into openlogin, qq and Tom, so
                // notifyUserAction("Tom", 256) runs. A nickname holding a pipe gives four or more
                // parts and is dropped. "openlogin|qq|" gives two parts, because String.split
                // removes trailing empty strings, so it is dropped too.
                if (type.length != 3) {
                    return;
                }
                // Each platform maps to its own userAction code: 255, 256 or 257. An unknown
                // platform adds no chat line.
                switch (type[1]) {
                    case "weixin":
                        notifyUserAction(type[2], 255);
                        break;
                    case "qq":
                        notifyUserAction(type[2], 256);
                        break;
                    case "weibo":
                        notifyUserAction(type[2], 257);
                        break;
                    default:
                        break;
                }
            } else {
                // Data that is neither a login notice nor accepted by Base64Utils.isCheck is
                // ignored.
                if (Base64Utils.isCheck(customData)) {
                    byte[] decodeBase64 = Base64Utils.decode(customData);
                    // Decoding with a charset given by name can throw
                    // UnsupportedEncodingException, which the outer catch prints.
                    String originJson = new String(decodeBase64, "UTF-8");
                    LogUtil.log("receiveGroupSystemMsg-->" + sender + "---" + originJson, new Object[0]);
                    try {
                        // The inner handler catches only JSON parse failures, from this parse and
                        // from the per-type JSONObject parses below.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(originJson);
                        // type selects the branch, and msgBody holds the branch-specific JSON,
                        // parsed per case with JsonUtil or a JSONObject. optString yields an empty
                        // string for a missing key, so a message without a type falls to default.
                        String systemMsgType = jsonObject.optString("type");
                        String msgBody = jsonObject.optString("msgBody");
                        switch (systemMsgType) {
                            case "normal_pkprocess":
                                LogUtil.log("receiveGroupSystemMsg--pk-->" + msgBody, new Object[0]);
                                // An empty body ends the call before parsing, so no PK progress
                                // callback fires.
                                if (TextUtils.isEmpty(msgBody)) {
                                    return;
                                }
                                PkProcessBean pkProcessBean = JsonUtil.fromJson(msgBody, PkProcessBean.class);
                                if (listener != null && pkProcessBean != null) {
                                    listener.onPkProcess(pkProcessBean);
                                }
                                break;
                            case "normal_reStartLive":
                                // A recognised type that takes no action.
                                break;
                            case "normal_pkfinal": //结束pk
                                LogUtil.print("receive -- 结束pk");
                                ServicePkEndBean endBean = JsonUtil.fromJson(msgBody, ServicePkEndBean.class);
                                if (listener != null && endBean != null) {
                                    listener.onPkEnd(endBean);
                                }
                                break;
                            case "normal_pkstart"://开始pk
                                PKStartBean pkStartBean = JsonUtil.fromJson(msgBody, PKStartBean.class);
                                if (listener != null && pkStartBean != null) {
                                    listener.onPkStart(pkStartBean);
                                }
                                break;
                            case "normal_changeNewguardList"://守护列表
                                // Guard-list updates are applied only when sent by this room's
                                // anchor. Only the contents of the parsed bean are passed on.
                                if (sender.equals(anchorId)) {
                                    GuardWeekIm guardWeekIm = JsonUtil.fromJson(msgBody, GuardWeekIm.class);
                                    if (listener != null)
                                        listener.onGuardWeek(guardWeekIm.getContents());
                                }
                                break;
                            case "normal_bigGrab":
                                // A type 1 banner is built from nickname, price, gift and anchor,
                                // each wrapped in the highlight tags. normal_buyRocket below
                                // builds the same banner.
                                AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                                if (allWorldModel != null) {
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    String username = allWorldModel.getNickname();
                                    String anchorName = allWorldModel.getContents().getAnchor();
                                    String giftName = allWorldModel.getContents().getGrab();
                                    topMsgBean.setMsg(Html.fromHtml(highlightOpen + username + highlightClose + "送出价值" + highlightOpen + allWorldModel.getContents().getPrice() + highlightClose + "的" + highlightOpen + giftName + highlightClose + "给" + highlightOpen + anchorName + highlightClose));
                                    topMsgBean.setType(1);
                                    if (listener != null) {
                                        listener.onTopNotify(topMsgBean, false);
                                    }
                                }
                                break;
                            case "normal_upLevelPush":
                                UpLevelModel upLevel = JsonUtil.fromJson(msgBody, UpLevelModel.class);

                                // A body that does not parse ends the call.
                                if (upLevel == null) {
                                    return;
                                }

                                UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                                // Only the current user's own promotion is applied. The cached
                                // profile gets the new level and is saved through UserInfoManager
                                // right away, while the listener callback is posted through
                                // MainThreadHelper to run 5000 ms later.
                                if (upLevel.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                    userInfo.setLevel(upLevel.getLevel());
                                    UserInfoManager.INSTANCE.updateUserInfo(userInfo);

                                    if (listener != null) {
                                        // Because of the delay, onUpLevel runs after this method
                                        // has returned. It reads the listener field at that moment
                                        // and uses the upLevel captured by the Runnable.
                                        MainThreadHelper.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onUpLevel(upLevel);
                                            }
                                        }, 5000);
                                    }

                                }
                                break;
                            case "normal_buyRocket":
                                // Reuses the allWorldModel variable declared in the normal_bigGrab
                                // case. Java allows this because all cases of a switch share one
                                // block scope.
                                allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                                if (allWorldModel != null) {
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    String username = allWorldModel.getNickname();
                                    String anchorName = allWorldModel.getContents().getAnchor();
                                    String giftName = allWorldModel.getContents().getGrab();
                                    topMsgBean.setMsg(Html.fromHtml(highlightOpen + username + highlightClose + "送出价值" + highlightOpen + allWorldModel.getContents().getPrice() + highlightClose + "的" + highlightOpen + giftName + highlightClose + "给" + highlightOpen + anchorName + highlightClose));
                                    topMsgBean.setType(1);
                                    if (listener != null) {
                                        listener.onTopNotify(topMsgBean, false);
                                    }
                                }
                                break;
                            case "normal_luckGrab":
                                allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                                if (allWorldModel != null) {
                                    boolean isBigDrawing = false;
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    // The text names the sender, the gift and the multiplier, each
                                    // highlighted.
                                    Spanned content = Html.fromHtml(highlightOpen + allWorldModel.getNickname()
                                            + highlightClose + "送出"
                                            + highlightOpen + allWorldModel.getContents().getGrab() + highlightClose + "中得"
                                            + highlightOpen + allWorldModel.getContents().getMutil() + highlightClose + "倍大奖 ");
                                    topMsgBean.setOrder(1);
                                    topMsgBean.setMsg(content);
                                    // The price decides the banner. A price of 500 or more gives
                                    // type 9 with isBigDrawing true, so "500" gives type 9 and
                                    // "499" gives type 2 with false. Order 1 is set in both cases,
                                    // and the price text is parsed with Integer.valueOf.
                                    if (Integer.valueOf(allWorldModel.getContents().getPrice()) >= 500) {
                                        topMsgBean.setType(9);
                                        isBigDrawing = true;
                                        if (listener != null) {
                                            listener.onTopNotify(topMsgBean, isBigDrawing);
                                        }
                                    } else {
                                        topMsgBean.setType(2);
                                        if (listener != null) {
                                            listener.onTopNotify(topMsgBean, isBigDrawing);
                                        }
                                    }

                                }
                                break;
                            case "normal_transfer":
                            // Transfers and red packets share one model and one callback.
                            case "normal_redpacket":
                                AlltransferModel alltransferModel = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                                if (alltransferModel != null && listener != null) {
                                    listener.onTransfer(alltransferModel);
                                }
                                break;
                            case "normal_broadcast": // 弹幕
                                // Fields of the broadcast model are copied into a new
                                // DanmakuEntity with type 1, which separates it from room-command
                                // danmaku that use type 0.
                                AllDanmuModel danmuModel = JsonUtil.fromJson(msgBody, AllDanmuModel.class);
                                DanmakuEntity danmakuEntity = new DanmakuEntity();
                                danmakuEntity.setHeadPic(danmuModel.getAvatar());
                                danmakuEntity.setMsg(danmuModel.getContents());
                                danmakuEntity.setUserId(danmuModel.getUid());
                                danmakuEntity.setLevel(danmuModel.getLevel());
                                danmakuEntity.setNickName(danmuModel.getNickname());
                                danmakuEntity.setType(1);
                                if (listener != null) {
                                    listener.onDanmaku(danmakuEntity);
                                }
                                break;
                            case "normal_waplogin":
                                JSONObject waplogin = NBSJSONObjectInstrumentation.init(msgBody);
                                String wapLoginUid = waplogin.optString("uid");
                                // The uid is compared with the one in the cached UserInfo as a
                                // String, so only the matching user is notified.
                                if (wapLoginUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                    if (listener != null) {

                                        listener.onWapLogin();
                                    }
                                }

                                break;
                            case "normal_noSayOneDay":
                                JSONObject noSayOneData = NBSJSONObjectInstrumentation.init(msgBody);
                                String showMsg = noSayOneData.optString("showMsg");
                                String uid = noSayOneData.optString("uid");
                                // showMsg is shown only to the user whose uid matches.
                                if (uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                    if (listener != null)
                                        listener.onShowMessage(showMsg);
                                }
                                break;
                            case "normal_grabsocket":
                                JSONObject json2 = NBSJSONObjectInstrumentation.init(msgBody);
                                // optBoolean yields false when status is missing, so a body
                                // without it reports false.
                                boolean status = json2.optBoolean("status");
                                if (listener != null) {
                                    listener.onStatusChanged(status);
                                }
                                break;
                            case "normal_liveWaraning":
                                JSONObject json3 = NBSJSONObjectInstrumentation.init(msgBody);
                                String title = json3.optString("title");
                                String warningContent = json3.optString("contents");
                                String uid_live = json3.optString("uid");
                                int location = json3.optInt("showLocation");
                                // A warning needs a non-empty uid equal to anchorId. showLocation
                                // 1 shows it to everyone in that room, and 3 shows it only when
                                // the current user is not the anchor. Any other value shows
                                // nothing. Both branches pass the same fixed first argument.
                                if (!TextUtils.isEmpty(uid_live) && anchorId.equals(uid_live) && listener != null) {
                                    if (location == 1) {
                                        listener.onNotice("提示", title, warningContent);
                                    }
                                    if (location == 3 && !UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid_live)) {
                                        listener.onNotice("提示", title, warningContent);
                                    }
                                }

                                break;
                            case "normal_tsTicket":
                                TsBean tsBean = JsonUtil.fromJson(msgBody, TsBean.class);
                                TsBean.TsTicketBean tsTicketBean = tsBean.getTsTicket();
                                // A missing ticket ends the call before any global state changes.
                                if (tsTicketBean == null) {
                                    return;
                                }
                                // The four ticket values are stored in EnvironmentConfig statics
                                // before the listener is told, so they stay set even without a
                                // listener.
                                EnvironmentConfig.TB = tsTicketBean.getTB();
                                EnvironmentConfig.TF = tsTicketBean.getTF();
                                EnvironmentConfig.TL = tsTicketBean.getTL();
                                EnvironmentConfig.TX = tsTicketBean.getTX();

                                if (listener != null) {
                                    listener.onTsTicket(tsTicketBean);
                                }
                                break;
                            case "normal_tsBingo":
                                TsRewardBean tsRewardBean = JsonUtil.fromJson(msgBody, TsRewardBean.class);
                                // The call ends when the body does not parse, when remain is empty
                                // or "0", or when coin is "0". For example, remain "3" with coin
                                // "0" produces nothing.
                                if (tsRewardBean == null || tsRewardBean.getRemain().isEmpty() || tsRewardBean.getRemain().equals("0") || tsRewardBean.getCoin().equals("0")) {
                                    return;
                                }

                                if (listener != null) {
                                    // The personal reward callback goes only to the winner, but
                                    // the type 6 banner below is sent by every receiver that has a
                                    // listener.
                                    if (tsRewardBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                        listener.onTsReward(tsRewardBean);
                                    }

                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    topMsgBean.setType(6);
                                    topMsgBean.setMsg(Html.fromHtml("恭喜" + highlightOpen + tsRewardBean.getUsername() + highlightClose
                                            + "在" + highlightOpen + tsRewardBean.getTsName() + highlightClose + "获得" + highlightOpen
                                            + tsRewardBean.getCoin() + highlightClose + "金币 "));
                                    if (listener != null) {
                                        listener.onTopNotify(topMsgBean, false);
                                    }
                                }
                                break;
                            case "normal_intensifyPotFlap":
                                IntensifyBean intensifyBean = JsonUtil.fromJson(msgBody, IntensifyBean.class);

                                if (intensifyBean != null && listener != null) {
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    // A type 8 banner. The venue name is a fixed highlighted
                                    // fragment, and the content comes from the bean.
                                    topMsgBean.setType(8);
                                    topMsgBean.setMsg(Html.fromHtml("恭喜" + highlightOpen + intensifyBean.getUsername() + highlightClose + " 在" + " <font color='#FFEE00'> 强化炉 </font> 中获得 <font color='#FFEE00'> " + intensifyBean.getContent() + highlightClose));
                                    listener.onTopNotify(topMsgBean, false);
                                }
                                break;
                            case "normal_turnplateFlap":
                                LuckGameBean luckgameBean = JsonUtil.fromJson(msgBody, LuckGameBean.class);
                                if (luckgameBean != null && listener != null) {
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    topMsgBean.setType(7);

                                    // Type values 1, 2 and 3 pick one of three labels. Any other
                                    // value keeps the first label set above.
                                    String type = "幸运转盘";
                                    switch (luckgameBean.getType()) {
                                        case 1:
                                            type = "幸运转盘";

                                            break;
                                        case 2:
                                            type = "白银转盘";
                                            break;

                                        case 3:
                                            type = "黄金转盘";
                                            break;
                                    }

                                    // A count above 1 inserts the number before the multi-draw
                                    // wording, and a count of 1 or less uses the shorter text. The
                                    // user name in both is not wrapped in the highlight tags.
                                    if (luckgameBean.getNum() > 1) {
                                        topMsgBean.setMsg(Html.fromHtml("恭喜" + luckgameBean.getUsername() + "<font color='#FFEE00'>  在  </font>" + type + luckgameBean.getNum() + "连抽中" + "<font color='#FFEE00'>  中获得  </font>" + luckgameBean.getContent()));
                                    } else {
                                        topMsgBean.setMsg(Html.fromHtml("恭喜" + luckgameBean.getUsername() + "<font color='#FFEE00'>  在  </font>" + type + "<font color='#FFEE00'>  中获得  </font>" + luckgameBean.getContent()));
                                    }
                                    listener.onTopNotify(topMsgBean, false);
                                }
                                break;

                            case "normal_switchShell":
                                JSONObject jsonobject = NBSJSONObjectInstrumentation.init(msgBody);
                                String type = jsonobject.optString("room_show_newshell");
                                // Only the exact string "1" sets the flag true. "0", any other
                                // text or a missing key (optString gives an empty string) set it
                                // false.
                                EnvironmentConfig.isUseGiftShell = type.equals("1") ? true : false;
                                break;

                            case "normal_isOpenGeneral": {
                                OpenGeneralBean openGeneralBean = JsonUtil.fromJson(msgBody, OpenGeneralBean.class);
                                // Copies the parsed flag straight into EnvironmentConfig without
                                // notifying the listener.
                                EnvironmentConfig.isOpenGeneral = openGeneralBean.isIs_open_general();
                                break;
                            }
                            case "normal_forceOffline":
                                JSONObject json4 = NBSJSONObjectInstrumentation.init(msgBody);
                                String muid = json4.optString("uid");
                                String Type = json4.optString("type");
                                String Content = json4.optString("contents");
                                // Acts only when the uid is this room's anchor and the type is
                                // "1". The tip text comes from the payload, unlike command 269,
                                // which uses a resource string.
                                if (muid.equals(anchorId)) {
                                    if (Type.equals("1")) {
                                        if (listener != null) {
                                            listener.onForceOffline(Content);
                                        }
                                    }
                                }
                                break;
                            case "normal_buySeed":
                                GetSeedBean seedBean = JsonUtil.fromJson(msgBody, GetSeedBean.class);
                                // Seed purchases and the gain below bypass the listener. They are
                                // posted to the default EventBus, tagged with the type string, and
                                // only for the current user.
                                if (seedBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                    BuyFlowerBean buyFlowerBean = seedBean.getContent();
                                    MessageEvent event = new MessageEvent("normal_buySeed", buyFlowerBean);
                                    EventBus.getDefault().post(event);
                                }
                                break;
                            case "normal_hanadaGain":
                                SeedDoubleBean seedDoubleBean = JsonUtil.fromJson(msgBody, SeedDoubleBean.class);
                                if (seedDoubleBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                    MessageEvent event = new MessageEvent("normal_hanadaGain", seedDoubleBean);
                                    EventBus.getDefault().post(event);
                                }
                                break;
                            case "normal_hanadaGainTenfold":
                                FlowerGainBean bean = JsonUtil.fromJson(msgBody, FlowerGainBean.class);
                                // A type 10 banner with order 2, shown to everyone. It uses its
                                // own colour tags rather than the highlight tags.
                                TopNotifyBean tipsBean = new TopNotifyBean();
                                tipsBean.setOrder(2);
                                tipsBean.setType(10);
                                tipsBean.setMsg(Html.fromHtml("<font color='#4E8823'> 恭喜  </font><font color='#FF8080'> " + bean.getUsername() +
                                        " </font><font color='#4E8823'>  在奇遇花田收获玫瑰 </font><font color='#FF8080'> " + bean.getMultiple_num() + "倍收获 </font>"));

                                if (listener != null) {
                                    listener.onTopNotify(tipsBean, false);
                                }
                                break;
                            case "normal_luckyDailyDraw":
                                DrawBean drawBean = JsonUtil.fromJson(msgBody, DrawBean.class);
                                // A type 11 banner, also with order 2, naming the user and the
                                // coin amount in highlighted text.
                                TopNotifyBean drawtipsBean = new TopNotifyBean();
                                drawtipsBean.setOrder(2);
                                drawtipsBean.setType(11);
                                drawtipsBean.setMsg(Html.fromHtml("恭喜 <font color='#FFEE00'> " +
                                        drawBean.getUsername() + " </font> 在每日抽奖中抽中<font color='#FFEE00'> " +
                                        drawBean.getCoin() + "金币 </font>"));

                                if (listener != null) {
                                    listener.onTopNotify(drawtipsBean, false);
                                }
                                break;

                            case "normal_buyYiyuan":
                                BixinBean bixinBean = JsonUtil.fromJson(msgBody, BixinBean.class);
                                // The message comes from the bean's data field and is shown only
                                // to the user whose uid matches.
                                if (listener != null && bixinBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                    listener.onShowMessage(bixinBean.getData());
                                }
                                break;
                            case "normal_sendWhisper":
                                JSONObject whisper = NBSJSONObjectInstrumentation.init(msgBody);
                                final String msgUid = whisper.optString("uid");
                                String auid = whisper.optString("auid");
                                final String content = whisper.optString("content");
                                final String nickName = whisper.optString("nickname");
                                // Only the user whose id equals auid relays the whisper; for
                                // everyone else the call ends here.
                                if (!auid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId())))
                                    return;
                                // The whisper is sent into the current chat room under command
                                // 279, with the local user's info, the content, the flag "1", and
                                // msgUid and nickName from the body. On success onWhisperSent is
                                // called with an empty fourth argument. On failure the error text
                                // s is shown as a toast using the application context.
                                messageSender.sendMessage(TCChatRoomMgr.getInstance().getChatRoomId(), 279, UserInfoManager.INSTANCE.getUserInfo(), content, "1", msgUid, nickName, "", new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        if (listener != null) {
                                            listener.onWhisperSent(content, msgUid, nickName, "");
                                        }
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        ToastUtil.show(AppCache.getContext(), s);
                                    }
                                });
                                break;

                            case "normal_sendChristmas":
                                // Forwarded only when parsing gave a bean.
                                ChristmasInfoBean christmasInfoBean = JsonUtil.fromJson(msgBody, ChristmasInfoBean.class);
                                if (listener != null && christmasInfoBean != null) {
                                    listener.onChristmasInfo(christmasInfoBean);
                                }
                                break;

                            case "normal_smBuyGrab":
                                allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                                if (allWorldModel != null) {
                                    TopNotifyBean topMsgBean = new TopNotifyBean();
                                    // Unlike the other grab banners, this text comes ready-made
                                    // from the model's getSMPushMessage.
                                    topMsgBean.setMsg(allWorldModel.getSMPushMessage());
                                    topMsgBean.setType(1);
                                    if (listener != null) {
                                        listener.onTopNotify(topMsgBean, false);
                                    }
                                }

                                break;
                            // Unknown types are ignored.
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送一条带用户动作的聊天消息
     *
     * @param status 用户动作类型
     */
    private void notifyUserAction(String nickName, int status) {
        // Builds a chat line that carries only the nickname and the action code, leaving other
        // fields at their defaults. It is delivered through onChatMessage like ordinary chat.
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = status;
        chatLineModel.nickName = nickName;
        if (listener != null) {
            listener.onChatMessage(chatLineModel);
        }
    }

    /**
     * Callbacks fired by the two receive methods, one per message kind. They run on the caller's
     * thread, except onUpLevel, which is posted through MainThreadHelper, and onWhisperSent, which
     * is called from the send callback.
     */
    public interface RoomGroupMsgListener {
        void onMuteNotice(String muteNoticeTips);

        void onChatMessage(ChatLineModel chatLineModel);

        //转账红包飘屏
        void onTransfer(AlltransferModel payMsgBean);

        //弹幕
        void onDanmaku(DanmakuEntity danmakuEntity);

        //飘屏 isBigDrawing是否为大奖
        void onTopNotify(TopNotifyBean topMsgBean, boolean isBigDrawing);


        //等级提升
        void onUpLevel(UpLevelModel upLevel);

        //显示提示消息
        void onShowMessage(String msg);

        //系统公告
        void onNotice(String locationTips, String showTitle, String showContents);

        //私信发送成功
        void onWhisperSent(String content, String uid, String nickName, String taUid);

        void onGiftAnimation(GiftAnimationModel vipGiftModel);

        /**
         * Commands 263 and 265 both pass true.
         */
        void onRoomStateChanged(boolean isFinished);

        void onRoomRefresh();

        void onRoomChat(ChatLineModel chatLine);

        void onRawGroupMessage(String payload);

        void onStatusChanged(boolean status);

        void onAccountBanned();

        void onRoomNotice(ChatLineModel chatLine);

        void onManagerAssigned();

        void onForceOffline(String tips);

        void onRoomClosed();

        void onUserKicked();

        void onSystemAnnounce(String chatLine);

        void onWapLogin();

        /**
         * Receives the contents of the guard-list bean rather than the whole bean.
         */
        void onGuardWeek(GuardWeek guardWeek);

        void onPkStart(PKStartBean pkStartBean);

        void onPkProcess(PkProcessBean pkProcessBean);

        void onPkEnd(ServicePkEndBean endBean);

        /**
         * Called after the ticket values are already stored in EnvironmentConfig.
         */
        void onTsTicket(TsBean.TsTicketBean tsTicketBean);

        void onTsReward(TsRewardBean tsRewardBean);

        void onRoomMessage(String payload);

        void onChristmasInfo(ChristmasInfoBean christmasInfoBean);

        void onRucksackGrab(PackbackPropModel.RucksackGrabBeen rucksackGrabBeen);
    }
}
