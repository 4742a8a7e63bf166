/*
 * Part of the stand-in for the Tencent IM SDK (legacy TIM API), which is native and cannot run on the
 * JVM: the in-process message hub behind TIMManager and the other stand-in classes. It holds, for the
 * whole JVM, each user's conversations with their messages and draft, the members of each group and each user's
 * profile, and it delivers: a C2C message to the peer, a group message to every member but its sender.
 * Each client (TIMManager) logged in as a receiver gets the message on its TIMMessageListeners; the
 * receiver's conversation keeps it either way. Callbacks and listeners run on the main looper when
 * there is one (Robolectric), else at once. Users, groups and signatures are not checked against any
 * account list: a group exists once someone joins it or a message is pushed into it.
 * It is public only for the ext.message stand-ins and the backend stand-in (which puts users into groups and
 * takes them out, as an app's server does through the IM service); the app does not call it.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class IMHub {
    /** The stand-in's error codes; the app tests for 6014, not logged in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAM = 6017;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final Object LOCK = new Object();

    private static final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** The chat-room groups (the service's live-room and broadcast types): no conversation list holds them. */
    private static final Set<String> chatRoomGroups = new HashSet<>();
    private static final List<TIMManager> clients = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextMsgId = new AtomicLong(1);

    /** The app server's hook after a member's group message is accepted, as the IM service calls a server. */
    public interface GroupMessageCallback {
        void afterSend(String groupId, TIMMessage msg);
    }

    private static volatile GroupMessageCallback groupMessageCallback;

    private IMHub() {
    }

    /** Sets the one server hook (the backend stand-in's); null removes it. */
    public static void setGroupMessageCallback(GroupMessageCallback callback) {
        groupMessageCallback = callback;
    }

    static void register(TIMManager client) {
        clients.add(client);
    }

    static boolean isLoggedIn(String user) {
        if (user == null) {
            return false;
        }
        for (TIMManager client : clients) {
            if (user.equals(client.loginUser())) {
                return true;
            }
        }
        return false;
    }

    /** The owner's conversation with peer, made on first use; a detached one when owner is null. */
    static TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        if (owner == null) {
            return new TIMConversation(null, type, peer);
        }
        synchronized (LOCK) {
            Map<String, TIMConversation> store = stores.get(owner);
            if (store == null) {
                store = new LinkedHashMap<>();
                stores.put(owner, store);
            }
            String key = type.name() + ":" + peer;
            TIMConversation conversation = store.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(owner, type, peer);
                store.put(key, conversation);
            }
            return conversation;
        }
    }

    /** The user logged in on TIMManager.getInstance(), or null. */
    public static String currentUser() {
        return TIMManager.getInstance().loginUser();
    }

    /** Makes groupId a chat-room group, as the app's server creates a live room's or the broadcast's group. */
    public static void addChatRoomGroup(String groupId) {
        synchronized (LOCK) {
            chatRoomGroups.add(groupId);
        }
    }

    /** The owner's conversations that hold at least one message or a draft, but for the chat-room groups. */
    public static List<TIMConversation> conversations(String owner) {
        List<TIMConversation> result = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, TIMConversation> store = owner == null ? null : stores.get(owner);
            if (store != null) {
                for (TIMConversation conversation : store.values()) {
                    boolean chatRoom = conversation.getType() == TIMConversationType.Group
                            && chatRoomGroups.contains(conversation.getPeer());
                    if (!chatRoom && (!conversation.isEmpty() || conversation.draft != null)) {
                        result.add(conversation);
                    }
                }
            }
        }
        return result;
    }

    public static boolean deleteConversation(String owner, TIMConversationType type, String peer) {
        synchronized (LOCK) {
            Map<String, TIMConversation> store = owner == null ? null : stores.get(owner);
            TIMConversation removed = store == null ? null : store.remove(type.name() + ":" + peer);
            if (removed == null) {
                return false;
            }
            removed.clearLocal();
            return true;
        }
    }

    /** Marks the conversation's messages read up to and including upTo; all of them when upTo is null. */
    public static void markRead(TIMConversation conversation, TIMMessage upTo) {
        synchronized (LOCK) {
            List<TIMMessage> messages = conversation.localMessages();
            if (upTo != null && !messages.contains(upTo)) {
                return;
            }
            for (TIMMessage msg : messages) {
                msg.read = true;
                if (msg == upTo) {
                    break;
                }
            }
        }
    }

    /** Received messages not yet marked read. */
    public static long unreadCount(TIMConversation conversation) {
        long count = 0;
        for (TIMMessage msg : conversation.localMessages()) {
            if (!msg.self && !msg.read) {
                count++;
            }
        }
        return count;
    }

    /** Up to count kept messages older than before (the newest when before is null), newest first. */
    public static List<TIMMessage> history(TIMConversation conversation, int count, TIMMessage before) {
        List<TIMMessage> messages = conversation.localMessages();
        int end = before == null ? messages.size() : messages.indexOf(before);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    /** The draft kept with the conversation (a TIMMessageDraft), or null. */
    public static Object draft(TIMConversation conversation) {
        synchronized (LOCK) {
            return conversation.draft;
        }
    }

    public static void setDraft(TIMConversation conversation, Object draft) {
        synchronized (LOCK) {
            conversation.draft = draft;
        }
    }

    public static void joinGroup(String user, String groupId) {
        synchronized (LOCK) {
            Set<String> members = groupMembers.get(groupId);
            if (members == null) {
                members = new HashSet<>();
                groupMembers.put(groupId, members);
            }
            members.add(user);
        }
    }

    public static void quitGroup(String user, String groupId) {
        synchronized (LOCK) {
            Set<String> members = groupMembers.get(groupId);
            if (members != null) {
                members.remove(user);
            }
        }
    }

    static TIMUserProfile profile(String user) {
        synchronized (LOCK) {
            TIMUserProfile profile = profiles.get(user);
            return profile != null ? profile : new TIMUserProfile(user, "", "");
        }
    }

    /** Replaces the nickname and/or face URL; a null leaves that field as it was. */
    static void updateProfile(String user, String nickName, String faceUrl) {
        synchronized (LOCK) {
            TIMUserProfile old = profile(user);
            profiles.put(user, new TIMUserProfile(user,
                    nickName != null ? nickName : old.getNickName(),
                    faceUrl != null ? faceUrl : old.getFaceUrl()));
        }
    }

    /** A logged-in user's send through one of its conversations. */
    static void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        final List<Runnable> deliveries;
        synchronized (LOCK) {
            String owner = conversation.owner;
            if (msg != null && msg.conversation == null) {
                msg.self = true;
                msg.status = TIMMessageStatus.SendFail; // until it is accepted below
            }
            if (!isLoggedIn(owner)) {
                fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg == null || msg.getElementCount() == 0 || msg.conversation != null) {
                fail(callBack, ERR_INVALID_PARAM, "message has no elements or was already sent");
                return;
            }
            if (conversation.getType() == TIMConversationType.Group
                    && !isMember(owner, conversation.getPeer())) {
                fail(callBack, ERR_NOT_GROUP_MEMBER, "not a member of group " + conversation.getPeer());
                return;
            }
            stamp(msg, owner);
            msg.status = TIMMessageStatus.SendSucc;
            msg.read = true;
            msg.conversation = conversation;
            conversation.addLocal(msg);
            deliveries = route(owner, conversation.getType(), conversation.getPeer(), msg);
        }
        succeed(callBack, msg);
        for (Runnable delivery : deliveries) {
            post(delivery);
        }
        GroupMessageCallback callback = groupMessageCallback;
        if (callback != null && conversation.getType() == TIMConversationType.Group) {
            callback.afterSend(conversation.getPeer(), msg);
        }
    }

    /** A push from outside any client (the backend stand-in) as the given sender. */
    static void deliver(TIMConversationType type, String target, String sender, TIMMessage msg) {
        if (target == null || target.isEmpty()) {
            throw new IllegalArgumentException("no user or group to deliver to");
        }
        if (msg == null || msg.getElementCount() == 0 || msg.conversation != null) {
            throw new IllegalArgumentException("message has no elements or was already sent");
        }
        final List<Runnable> deliveries;
        synchronized (LOCK) {
            stamp(msg, sender);
            msg.status = TIMMessageStatus.SendSucc;
            deliveries = route(sender, type, target, msg);
        }
        for (Runnable delivery : deliveries) {
            post(delivery);
        }
    }

    static List<String> members(String groupId) {
        synchronized (LOCK) {
            Set<String> members = groupMembers.get(groupId);
            return members == null ? new ArrayList<>() : new ArrayList<>(members);
        }
    }

    private static boolean isMember(String user, String groupId) {
        Set<String> members = groupMembers.get(groupId);
        return members != null && members.contains(user);
    }

    private static void stamp(TIMMessage msg, String sender) {
        msg.sender = sender == null ? "" : sender;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.msgId = String.valueOf(nextMsgId.getAndIncrement());
    }

    /** Stores a copy with each receiver; returns the listener calls to post. Called under LOCK. */
    private static List<Runnable> route(String sender, TIMConversationType type, String target, TIMMessage msg) {
        Set<String> receivers = new HashSet<>();
        if (type == TIMConversationType.C2C) {
            receivers.add(target);
        } else {
            Set<String> members = groupMembers.get(target);
            if (members != null) {
                receivers.addAll(members);
            }
        }
        receivers.remove(sender);
        receivers.remove(null);

        List<Runnable> deliveries = new ArrayList<>();
        for (String receiver : receivers) {
            String peer = type == TIMConversationType.C2C ? sender : target;
            TIMConversation conversation = conversation(receiver, type, peer);
            final TIMMessage copy = msg.copyFor(conversation);
            conversation.addLocal(copy);
            for (final TIMManager client : clients) {
                if (receiver.equals(client.loginUser())) {
                    deliveries.add(new Runnable() {
                        @Override
                        public void run() {
                            List<TIMMessage> msgs = Collections.singletonList(copy);
                            for (TIMMessageListener listener : client.listeners()) {
                                listener.onNewMessages(msgs);
                            }
                        }
                    });
                }
            }
        }
        return deliveries;
    }

    public static void fail(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    public static void fail(final TIMValueCallBack<?> callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    public static void succeed(final TIMCallBack callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    public static <T> void succeed(final TIMValueCallBack<T> callBack, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(value);
                }
            }
        });
    }

    /** Runs on the main looper like the SDK's callbacks, or at once when there is no main looper. */
    static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
