package com.galmeto.base.widget;

/**
 * The room's gift socket (pattern 1): opened for the signed-in user, joined to the room, it sends gifts
 * faster than HTTP. No gift socket server is configured for this app, so the socket never authenticates:
 * getAuthed() stays false and the room sends its gifts over HTTP.
 */
public class SocketIOUtils {
    private static final SocketIOUtils instance = new SocketIOUtils();

    public interface AuthListener {
        void OnAuthed();

        void onDisconnect();
    }

    public interface GiftListener {
        void OnGiftInfo(String json);
    }

    public interface RefreshMemberListener {
        void onRefreshMember(String json);
    }

    protected boolean authed;
    protected String room = "";
    private AuthListener authListener;

    public static SocketIOUtils getInstance() {
        return instance;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /** Opens the socket for uid; without a socket server it stays unauthenticated. */
    public void onCreateSocket(String uid, String token) {
        authed = false;
    }

    public boolean getAuthed() {
        return authed;
    }

    public void joinRoom(String roomId) {
        room = roomId;
    }

    public void leaveRoom(String roomId) {
        if (room.equals(roomId)) {
            room = "";
        }
    }

    public void closeSocket() {
        boolean wasAuthed = authed;
        authed = false;
        room = "";
        if (wasAuthed && authListener != null) {
            authListener.onDisconnect();
        }
    }

    /** Sends a gift over the socket; only while authenticated. */
    public void sendGift(String receiveId, String roomId, String grabId, String num, int giftNumCount, GiftListener listener) {
    }
}
