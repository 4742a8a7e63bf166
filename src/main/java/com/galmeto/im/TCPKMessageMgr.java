/*
 * Sends and receives the four one-to-one PK control messages between hosts: invite (10007), accept
 * (10008), reject (10009) and end (100010). Each send method serializes its payload to a JSON
 * string and passes it to sendC2CMessage. That method builds a custom element carrying the action
 * code plus the sender's id, nickname and head picture from IMManager.userinfoProvider. Incoming
 * messages reach handleC2CPKMessage through MessageReceiver, with which this object registers only
 * while setListener holds a non-null listener. handleC2CPKMessage decodes the same keys and
 * forwards each known action to the one stored TCPKListener.
 */
package com.galmeto.im;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.galmeto.im.msg.BaseCustomMessage;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@NBSInstrumented
public class TCPKMessageMgr implements MessageReceiver.C2CPKListener {

    /**
     * Eagerly created process-wide instance; the private constructor keeps it the only one.
     */
    private static TCPKMessageMgr instance = new TCPKMessageMgr();

    /**
     * Holds a single listener, so each non-null setListener call replaces the previous one.
     */
    private TCPKListener listener;

    private TCPKMessageMgr() {
    }

    public static TCPKMessageMgr getInstance() {
        return instance;
    }

    public interface TCPKListener {

        void onPkStart(String fromUserId, String fromUserName, String fromUserHeadPic, String playUrl);

        void onPkAccept(String fromUserId, String playUrl);

        void onPkReject(String fromUserId, String reason);

        void onPkEnd(String fromUserId);
    }

    /**
     * Null clears the listener and unregisters from MessageReceiver; any other value stores it and
     * registers this manager to receive PK messages.
     */
    public void setListener(TCPKListener listener) {

        if (listener == null) {
            this.listener = null;
            MessageReceiver.getInstance().removeC2CPKListener(this);
        } else {
            this.listener = listener;
            MessageReceiver.getInstance().addC2CPKListener(this);
        }

    }

    /**
     * 主播向对方主播发起PK邀请
     */
    public void sendPkInvite(String toUserId, String playUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("playUrl", playUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendC2CMessage(toUserId, 10007, NBSJSONObjectInstrumentation
                .toString(object));
    }

    /**
     * 主播接受对方主播的PK请求
     */
    public void sendPkAccept(String toUserId, String playUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("playUrl", playUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendC2CMessage(toUserId, 10008, NBSJSONObjectInstrumentation
                .toString(object));
    }

    /**
     * 主播拒绝了对方主播的PK请求
     */
    public void sendPkReject(String toUserId, String reason) {
        JSONObject object = new JSONObject();
        try {
            // An empty or missing reason is replaced on the receiving side by a default text, so
            // passing an empty string is acceptable.
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendC2CMessage(toUserId, 10009, NBSJSONObjectInstrumentation
                .toString(object));
    }

    /**
     * 结束对方的PK
     */
    public void sendPkEnd(String toUserId) {
        // The end action carries an empty parameter; the receiver never parses "param" for this
        // code.
        sendC2CMessage(toUserId, 100010, "");
    }

    /**
     * Marks the message read through the conversation extension; both outcomes are ignored.
     */
    private void markMessageRead(TIMConversation conversation, TIMMessage timMessage) {
        new TIMConversationExt(conversation).setReadMessage(timMessage, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Room variant: logs the outcome only and sends to a group conversation instead of a single
     * user.
     */
    private void sendRoomMessage(final String toUserId, final int cmd, String param) {
        LogUtil.debug("发送pk消息---》" + cmd);
        sendRoomMessageWithCallback(toUserId, cmd, param, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.debug("sendRoomMessage success, cmd = " + cmd + " toUserId = " + toUserId);
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.error("sendRoomMessage failed, cmd = " + cmd + " toUserId = " + toUserId);
            }
        });
    }

    private void sendRoomMessageWithCallback(String toUserId, int cmd, String param, TIMValueCallBack<TIMMessage> callBack) {
        ElemOption userActionElemOption = new ElemOption(TIMElemType.Custom).put("userAction", cmd)
                .put("userId", IMManager.userinfoProvider.getUserId())
                .put("nickName", IMManager.userinfoProvider.getNickName())
                .put("headPic", IMManager.userinfoProvider.getHeadPic())
                .put("actionParam", param);
        // Unlike the one-to-one path, the parameter goes under "actionParam", so
        // handleC2CPKMessage, which reads "param", would not find it.
        new MessageBuilder(TIMConversationType.Group, toUserId)
                .addElem(userActionElemOption)
                .send(callBack);
    }

    /**
     * The outcome is only logged; callers get no success or failure signal.
     */
    public void sendC2CMessage(final String toUserId, final int cmd, String param) {
        LogUtil.debug("发送pk消息---》" + cmd);
        sendC2CMessageWithCallback(toUserId, cmd, param, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.debug("sendC2CMessage success, cmd = " + cmd + " toUserId = " + toUserId);
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.error("sendC2CMessage failed, cmd = " + cmd + " toUserId = " + toUserId);
            }
        });
    }

    private void sendC2CMessageWithCallback(String toUserId, int cmd, String param, TIMValueCallBack<TIMMessage> callBack) {
        // These keys (userAction, userId, nickName, headPic, param) are exactly the ones
        // isPkMessage and handleC2CPKMessage read back.
        ElemOption userActionElemOption = new ElemOption(TIMElemType.Custom).put("userAction", cmd)//表示这是用户行为
                .put("userId", IMManager.userinfoProvider.getUserId())
                .put("nickName", IMManager.userinfoProvider.getNickName())
                .put("headPic", IMManager.userinfoProvider.getHeadPic())
                .put("param", param);
        new MessageBuilder(TIMConversationType.C2C, toUserId).addElem(userActionElemOption)
                .send(callBack);
    }

    //判断收到的是否是主播PK消息
    public boolean isPkMessage(BaseCustomMessage customMessage) {
        // Returns true only for the four PK action codes. Data that is not a JSON object throws,
        // through the cast or the tokenizer, and yields false; a missing "userAction" reads as 0
        // and also yields false.
        try {
            int userAction;
            String userId;
            String nickName;
            String headPic;
            String param;
            String data = customMessage.getDataJson();
            JSONTokener jsonTokener = new JSONTokener(data);
            JSONObject dataJson = (JSONObject) jsonTokener.nextValue();
            userAction = dataJson.optInt("userAction");//取出房间消息动作类别
            userId = dataJson.optString("userId");
            nickName = dataJson.optString("nickName");
            headPic = dataJson.optString("headPic");
            param = dataJson.optString("param");
            if (userAction == 10007 || userAction == 10008 || userAction == 10009 || userAction == 100010) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void handleC2CPKMessage(BaseCustomMessage customMessage) {
        //如果是自己发出去的消息不做处理
        if (customMessage.getSender().equals(IMManager.userinfoProvider.getUserId())) {
            return;
        }
        String data = customMessage.getDataJson();
        try {
            JSONTokener jsonTokener = new JSONTokener(data);
            JSONObject dataJson = (JSONObject) jsonTokener.nextValue();
            int userAction = dataJson.optInt("userAction");//取出房间消息动作类别
            String userId = dataJson.optString("userId");
            String nickName = dataJson.optString("nickName");
            String headPic = dataJson.optString("headPic");
            String param = dataJson.optString("param");
            // The message is marked read before dispatch, so unrecognized action codes are still
            // marked read.
            markMessageRead(customMessage.getTimMessage().getConversation(), customMessage.getTimMessage());

            if (10007 == userAction) {
                // The "param" field is itself JSON text nested inside the element, so it is
                // tokenized a second time to reach playUrl.
                JSONTokener actionParamJsonTokener = new JSONTokener(param);
                JSONObject actionParamJson = (JSONObject) actionParamJsonTokener.nextValue();
                String playUrl = actionParamJson.optString("playUrl");
                listener.onPkStart(userId, nickName, headPic, playUrl);
            } else if (10008 == userAction) {
                JSONTokener actionParamJsonTokener = new JSONTokener(param);
                JSONObject actionParamJson = (JSONObject) actionParamJsonTokener.nextValue();
                String playUrl = actionParamJson.optString("playUrl");
                listener.onPkAccept(userId, playUrl);
            } else if (10009 == userAction) {
                JSONTokener actionParamJsonTokener = new JSONTokener(param);
                JSONObject actionParamJson = (JSONObject) actionParamJsonTokener.nextValue();
                String reason = actionParamJson.optString("reason");
                // The fallback covers both a missing "reason" key and an explicitly empty one,
                // since optString returns "" in either case.
                if (reason.isEmpty()) {
                    reason = "对方拒绝了您的PK请求";
                }
                listener.onPkReject(userId, reason);
            } else if (100010 == userAction) {
                listener.onPkEnd(userId);
            }
        } catch (Exception e) {
            // Any parse error, and any exception thrown by a listener callback, is caught here and
            // only printed.
            e.printStackTrace();
        }
    }

}
