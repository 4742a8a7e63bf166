/*
 * Stand-in for the Tencent IM SDK's TIMManager (legacy TIM API), which is native and cannot run on the
 * JVM. A TIMManager is one client of the in-process hub (IMHub): it logs in as a user (the signature is
 * not checked), hands out that user's conversations and calls its TIMMessageListeners with the
 * messages the hub delivers to that user. getInstance() is the app's client.
 * Stand-in only, not in the real SDK:
 * - newClient(): a further client in the same JVM (another user's device), for tests;
 * - deliverToUser(userId, sender, msg) and deliverToGroup(groupId, sender, msg): the backend stand-in's
 *   way to push a message to a user, or into a group (to all its members), as the given sender; the
 *   sender need not be logged in or a member. They throw IllegalArgumentException for an empty target
 *   or a message without elements.
 */
package com.tencent.imsdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Set<TIMMessageListener> listeners = new CopyOnWriteArraySet<>();
    private volatile String loginUser;

    private TIMManager() {
        IMHub.register(this);
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: another client of the hub in this JVM, logged out until it logs in. */
    public static TIMManager newClient() {
        return new TIMManager();
    }

    /** Stand-in only: the backend pushes msg to userId's C2C conversation with sender. */
    public static void deliverToUser(String userId, String sender, TIMMessage msg) {
        IMHub.deliver(TIMConversationType.C2C, userId, sender, msg);
    }

    /** Stand-in only: the backend pushes msg into groupId, to every member but sender. */
    public static void deliverToGroup(String groupId, String sender, TIMMessage msg) {
        IMHub.deliver(TIMConversationType.Group, groupId, sender, msg);
    }

    /** Logs this client in as identifier (replacing any earlier user); fails only for an empty one. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty()) {
            IMHub.fail(callBack, IMHub.ERR_INVALID_PARAM, "identifier is empty");
            return;
        }
        loginUser = identifier;
        IMHub.succeed(callBack);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The logged-in user's conversation with peer; while nobody is logged in, a detached conversation
     * whose sends fail with 6014.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return IMHub.conversation(loginUser, type, peer);
    }

    String loginUser() {
        return loginUser;
    }

    Set<TIMMessageListener> listeners() {
        return listeners;
    }
}
