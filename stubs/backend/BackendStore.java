package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's data, loaded from seed.json and changed by the requests (part of the stand-in, see
 * LiveBackend).
 */
public final class BackendStore {

    /** A user of the app, as the server keeps them. */
    public static final class User {
        public int uid;
        public String account = "";
        public String password = "";
        public String nickname = "";
        public String avatar = "";
        public String sex = "";
        public int level;
        public long coin;
        public boolean recharged;
        public List<Integer> follows = new ArrayList<>();
        public String organizeId = "";
        public String groupId = "";
        public int guildRole;
        public String platform = "";
        public String openid = "";
        public String token = "";
    }

    public List<User> users = new ArrayList<>();
    /** Live rooms as the lists show them, with the server's own fields: tags, live, password, lat/lng, blacklist. */
    public List<JsonObject> rooms = new ArrayList<>();
    public List<JsonObject> banners = new ArrayList<>();
    /** Guilds, with who applied to each and whether it is full. */
    public List<JsonObject> guilds = new ArrayList<>();
    public List<JsonObject> activities = new ArrayList<>();
    /** Official messages: id, the uid they were sent to, title, href, is_show_detail, init_time (s), read. */
    public List<JsonObject> officialMessages = new ArrayList<>();
    /** The users who entered each room (by its host's uid), in the order they came. */
    public Map<String, List<Integer>> roomMembers = new HashMap<>();
    public JsonObject activePopup = new JsonObject();
    public JsonObject switches = new JsonObject();
    public JsonObject middleButton = new JsonObject();
    public boolean dailyDraw;
    public JsonObject bootImg = new JsonObject();
    public JsonObject version = new JsonObject();
    /** The reports users made: who, the reason and the text. */
    public transient List<String> reports = new ArrayList<>();
    /** Where the backend answers; set when it starts, for the addresses it hands out. */
    transient String baseUrl = "";

    static BackendStore fromSeed() {
        try (Reader reader = new InputStreamReader(BackendStore.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, BackendStore.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
    }

    public User userByUid(int uid) {
        for (User user : users) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    public User userByAccount(String account) {
        for (User user : users) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** The user of a platform's id, made on their first sign-in. */
    public synchronized User userByOpenId(String platform, String openid, String nickname, String avatar, String sex) {
        for (User user : users) {
            if (user.platform.equals(platform) && user.openid.equals(openid)) {
                return user;
            }
        }
        User user = new User();
        user.uid = users.stream().mapToInt(u -> u.uid).max().orElse(10000) + 1;
        user.platform = platform;
        user.openid = openid;
        user.nickname = nickname;
        user.avatar = avatar;
        user.sex = sex;
        users.add(user);
        return user;
    }

    /** A session for the user: a new token each sign-in. */
    public JsonObject session(User user) {
        user.token = UUID.randomUUID().toString();
        JsonObject model = new JsonObject();
        model.addProperty("uid", user.uid);
        model.addProperty("token", user.token);
        model.addProperty("nickname", user.nickname);
        model.addProperty("avatar", address(user.avatar));
        model.addProperty("shareAnchorUid", "");
        model.addProperty("isrecharge", false);
        model.addProperty("openAdolescent", false);
        return model;
    }

    public JsonObject roomOf(String hostUid) {
        for (JsonObject room : rooms) {
            if (room.getAsJsonObject("host").get("uid").getAsString().equals(hostUid)) {
                return room;
            }
        }
        return null;
    }

    /** An address on this backend for a path of the seed (those that start with "/"). */
    public String address(String path) {
        return path.startsWith("/") ? baseUrl + path : path;
    }
}
