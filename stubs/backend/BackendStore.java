package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMHub;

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
        // the user centre: profile, phone, level, noble tier, worn medal
        public String sign = "";
        public String age = "";
        public String voice = "";
        public String voiceTime = "";
        public String cellphone = "";
        public int remainEditNum = 1;
        public int exp;
        public int vipLevel;
        public String medal = "";
        /** The paid membership, beside the VIP level. */
        public boolean member;
        /** The daily tasks (by flag) the user has done, and those whose reward they have claimed. */
        public List<String> tasksReached = new ArrayList<>();
        public List<String> tasksClaimed = new ArrayList<>();
    }

    public List<User> users = new ArrayList<>();
    /** Live rooms as the lists show them, with the server's own fields: tags, live, password, lat/lng, blacklist. */
    public List<JsonObject> rooms = new ArrayList<>();
    public List<JsonObject> banners = new ArrayList<>();
    /** Guilds, with who applied to each and whether it is full. */
    public List<JsonObject> guilds = new ArrayList<>();
    /** What each guild level allows: members, the activity to reach the next level, upkeep, salary. */
    public List<JsonObject> guildLevels = new ArrayList<>();
    /** The youth-mode password of each user (by uid) who has youth mode on. */
    public Map<String, Integer> youthPasswords = new HashMap<>();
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
    /** The medals users can wear, each in a category (new_category). */
    public List<JsonObject> medals = new ArrayList<>();
    /** The noble tiers (viphonor.honor) and what keeping one costs (keep). */
    public JsonObject vipHonor = new JsonObject();
    /** The SMS codes sent: smsid, phone and code (where tests and the launcher read them). */
    public final List<JsonObject> smsCodes = new ArrayList<>();
    /** Uploaded files by name, served under /static/upload/. */
    final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    /** Moments (newest last), their topics, short videos, and the reports users made of moments. */
    public List<JsonObject> moments = new ArrayList<>();
    public List<JsonObject> topics = new ArrayList<>();
    public List<JsonObject> shortVideos = new ArrayList<>();
    public List<JsonObject> momentReports = new ArrayList<>();
    /** The room's gifts (q102/allgrab) with the quantities a combo gift cycles through. */
    public List<JsonObject> gifts = new ArrayList<>();
    public List<String> giftQuantities = new ArrayList<>();
    /** The gifts given out of the room (moments, short videos). */
    public List<JsonObject> outGifts = new ArrayList<>();
    /** The backpacks' props and gifts, each with its owner's uid. */
    public List<JsonObject> rucksack = new ArrayList<>();
    /** The recharge amounts, and the orders made for them (none is ever paid here). */
    public List<JsonObject> rechargeList = new ArrayList<>();
    public List<JsonObject> orders = new ArrayList<>();
    public boolean openGeneral;
    /** The flower field: the seeds on sale (price, growing time in s, roses a harvest gives), the rose a harvest
     *  puts in the backpack, the seeds each user holds, the plots planted (ripe_at in ms) and the roses gathered. */
    public List<JsonObject> flowerShop = new ArrayList<>();
    public JsonObject flowerRose = new JsonObject();
    public List<JsonObject> flowerSeeds = new ArrayList<>();
    public List<JsonObject> flowerPlots = new ArrayList<>();
    public Map<String, Integer> flowerGathered = new HashMap<>();
    /** The task list (dailyTask, onceTask): each task's flag, text and reward (addcoin, addexp). */
    public JsonObject dailyTasks = new JsonObject();
    /** The room games by type (1-3 the lucky pans, 4 the furnace): the price of a draw and the prizes, by weight. */
    public JsonObject luckyPan = new JsonObject();
    /** What each user has received in gifts, in coins, by uid. */
    public java.util.Map<String, Long> income = new java.util.HashMap<>();
    /** The red packets sent into rooms: flag, endTS, host, the coins and packets left, who grabbed one. */
    public List<JsonObject> redpackets = new ArrayList<>();
    /** The reports users made: who, the reason and the text. */
    public transient List<String> reports = new ArrayList<>();
    /** Where the backend answers; set when it starts, for the addresses it hands out. */
    transient String baseUrl = "";

    static BackendStore fromSeed() {
        return new BackendStore().reset();
    }

    /**
     * Puts the seed's data back into this store (for tests that change what other tests read), with the seed's guild
     * members in their guild's IM group, where the server puts a guild's members, and the rooms' groups and the
     * broadcast group made chat rooms.
     */
    public BackendStore reset() {
        // what the seed does not hold starts empty
        roomMembers.clear();
        smsCodes.clear();
        momentReports.clear();
        orders.clear();
        redpackets.clear();
        reports.clear();
        try (Reader reader = new InputStreamReader(BackendStore.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)) {
            new GsonBuilder().registerTypeAdapter(BackendStore.class, (InstanceCreator<BackendStore>) type -> this)
                    .create().fromJson(reader, BackendStore.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
        users.stream().filter(user -> !user.groupId.isEmpty())
                .forEach(user -> IMHub.joinGroup(String.valueOf(user.uid), user.groupId));
        rooms.forEach(room -> IMHub.addChatRoomGroup(room.get("avRoomId").getAsString()));
        IMHub.addChatRoomGroup(BackendRoomChatRoutes.BIG_GROUP);
        return this;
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
        model.addProperty("openAdolescent", youthPasswords.containsKey(String.valueOf(user.uid)));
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

    /** Keeps an upload and gives its path on this backend. */
    public String upload(String name, byte[] bytes) {
        String file = name + "_" + System.currentTimeMillis();
        uploads.put(file, bytes);
        return "/static/upload/" + file;
    }
}
