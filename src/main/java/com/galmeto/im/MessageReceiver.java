package com.galmeto.im;

import com.galmeto.im.msg.BaseCustomMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.ImageMessage;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.im.msg.VoiceMessage;
import com.quararen.logger.LogUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives the IM SDK's new messages (once SessionHelper has added it as a listener), turns each into
 * the app's message with the first registered parser that reads it (text is read built in), and
 * hands it on: a one-to-one PK command to the C2CPKListeners, any other one-to-one message to the
 * C2CPrivateListeners, a group message to the GroupMessageListeners. Messages no parser reads are
 * dropped.
 */
public class MessageReceiver implements TIMMessageListener {

    private static final MessageReceiver instance = new MessageReceiver();

    /** Reads text, picture and voice messages; consulted after the registered parsers. */
    private static final MessageParser TEXT_PARSER = new MessageParser() {
        @Override
        public IMMessage<?> parse(TIMMessage message) {
            TIMElem elem = message.getElement(0);
            if (elem instanceof TIMImageElem) {
                return new ImageMessage(message);
            }
            if (elem instanceof TIMSoundElem) {
                return new VoiceMessage(message);
            }
            return elem instanceof TIMTextElem ? new TextMessage(message) : null;
        }
    };

    private final List<MessageParser> parsers = new CopyOnWriteArrayList<>();
    private final Set<C2CPKListener> c2cPKListeners = new CopyOnWriteArraySet<>();
    private final Set<C2CPrivateListener> c2cPrivateListeners = new CopyOnWriteArraySet<>();
    private final Set<GroupMessageListener> groupMessageListeners = new CopyOnWriteArraySet<>();

    private MessageReceiver() {
    }

    public static MessageReceiver getInstance() {
        return instance;
    }

    /**
     * 注册消息解析器; parsers are tried in the order they were registered.
     */
    public static void registerParser(MessageParser parser) {
        if (parser != null) {
            instance.parsers.add(parser);
        }
    }

    /**
     * One-to-one PK commands between anchors.
     */
    public interface C2CPKListener {
        void handleC2CPKMessage(BaseCustomMessage customMessage);
    }

    /**
     * One-to-one messages of private chat.
     */
    public interface C2CPrivateListener {
        void onReceiveMessage(IMMessage<?> message);
    }

    /**
     * Messages of the groups the user has joined, with the group's id.
     */
    public interface GroupMessageListener {
        void onGroupMessage(IMMessage<?> message, String groupId);
    }

    public void addC2CPKListener(C2CPKListener listener) {
        c2cPKListeners.add(listener);
    }

    public void removeC2CPKListener(C2CPKListener listener) {
        c2cPKListeners.remove(listener);
    }

    public void addC2CPrivateListener(C2CPrivateListener listener) {
        c2cPrivateListeners.add(listener);
    }

    public void removeC2CPrivateListener(C2CPrivateListener listener) {
        c2cPrivateListeners.remove(listener);
    }

    public void addGroupMessageListener(GroupMessageListener listener) {
        groupMessageListeners.add(listener);
    }

    public void removeGroupMessageListener(GroupMessageListener listener) {
        groupMessageListeners.remove(listener);
    }

    /**
     * Returns false so that other listeners of the SDK (the chat room's) see the messages too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage timMessage : msgs) {
            IMMessage<?> message = parse(timMessage);
            if (message != null) {
                dispatch(message);
            }
        }
        return false;
    }

    /** The app's message for a TIMMessage (a received one, or one of a conversation's history), or null. */
    public IMMessage<?> parse(TIMMessage timMessage) {
        if (timMessage.getElementCount() == 0) {
            return null;
        }
        // A parser that throws on a malformed message skips only that message.
        try {
            for (MessageParser parser : parsers) {
                IMMessage<?> message = parser.parse(timMessage);
                if (message != null) {
                    return message;
                }
            }
            return TEXT_PARSER.parse(timMessage);
        } catch (Exception e) {
            LogUtil.e("parse IM message failed: " + e);
            return null;
        }
    }

    private void dispatch(IMMessage<?> message) {
        TIMConversation conversation = message.getTimMessage().getConversation();
        if (conversation == null) {
            return;
        }
        if (conversation.getType() == TIMConversationType.C2C) {
            if (message instanceof BaseCustomMessage
                    && TCPKMessageMgr.getInstance().isPkMessage((BaseCustomMessage) message)) {
                for (C2CPKListener listener : c2cPKListeners) {
                    listener.handleC2CPKMessage((BaseCustomMessage) message);
                }
            } else {
                for (C2CPrivateListener listener : c2cPrivateListeners) {
                    listener.onReceiveMessage(message);
                }
            }
        } else if (conversation.getType() == TIMConversationType.Group) {
            for (GroupMessageListener listener : groupMessageListeners) {
                listener.onGroupMessage(message, conversation.getPeer());
            }
        }
    }
}
