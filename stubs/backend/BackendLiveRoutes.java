package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStore.User;
import backend.LiveBackend.Answer;
import backend.LiveBackend.ApiException;
import backend.LiveBackend.Request;

/**
 * The paths of the live lists, entering rooms, the user's profile and follows, and the main screen's settings
 * (part of the backend stand-in, see LiveBackend).
 */
final class BackendLiveRoutes {
    private static final int PAGE_SIZE = 5;
    private static final String[] SERVER_FIELDS = {"tags", "live", "password", "lat", "lng", "blacklist"};

    private BackendLiveRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // LiveService
        backend.route("q100/livelist", request -> rooms(store, request, request.param("tag")));
        backend.route("q100/newfollowlist", request -> rooms(store, request, "rm"));
        backend.route("q100/guanzhulist", request -> {
            List<JsonObject> rooms = rooms(store, request, request.param("tag"));
            int from = Math.min(request.intParam("page") * PAGE_SIZE, rooms.size());
            return rooms.subList(from, Math.min(from + PAGE_SIZE, rooms.size()));
        });
        backend.route("q100/nearbylist", request -> {
            double lat = Double.parseDouble(request.param("lat").isEmpty() ? "0" : request.param("lat"));
            double lng = Double.parseDouble(request.param("lng").isEmpty() ? "0" : request.param("lng"));
            return live(store).stream()
                    .sorted(Comparator.comparingDouble(room -> distanceKm(room, lat, lng)))
                    .map(room -> {
                        JsonObject nearby = forApp(room, store);
                        nearby.addProperty("distance", String.format("%.1f", distanceKm(room, lat, lng)));
                        nearby.addProperty("uid", room.getAsJsonObject("host").get("uid").getAsString());
                        nearby.addProperty("online_live", "1");
                        return nearby;
                    }).collect(Collectors.toList());
        });
        backend.route("q101/hotlivebanner", request -> store.banners.stream().map(banner -> {
            JsonObject copy = banner.deepCopy();
            copy.addProperty("img", store.address(banner.get("img").getAsString()));
            copy.addProperty("href", store.address(banner.get("href").getAsString()));
            return copy;
        }).collect(Collectors.toList()));
        backend.route("q101/newuseranchorpush", request -> rooms(store, request, "xr").stream().limit(3)
                .collect(Collectors.toList()));
        backend.route("q100/entenroom", request -> {
            JsonObject room = store.roomOf(request.param("host_uid"));
            if (room == null || !room.get("live").getAsBoolean()) {
                throw new ApiException(400, "直播已结束");
            }
            if (room.get("secret").getAsBoolean() && !room.get("password").getAsString().equals(request.param("secret"))) {
                throw new ApiException(400, "房间密码错误");
            }
            User user = store.userByUid(request.intParam("uid"));
            if (user != null) {
                List<Integer> members = store.roomMembers.computeIfAbsent(request.param("host_uid"), host -> new ArrayList<>());
                members.remove(Integer.valueOf(user.uid));
                members.add(user.uid);
            }
            JsonObject enter = new JsonObject();
            enter.add("steamurl", room.get("steamurl").deepCopy());
            enter.addProperty("followed", user != null && user.follows.contains(hostUid(room)));
            enter.addProperty("vipLevel", "0");
            enter.addProperty("isOnPKing", room.get("is_on_pk").getAsInt() == 1);
            // the first-charge page that the daily tasks open
            enter.addProperty("wapurl", store.address("/webview/firstcharge"));
            return enter;
        });
        backend.route("q100/anchorroom", request -> {
            JsonObject room = store.roomOf(request.param("host_uid"));
            if (room == null || !room.get("live").getAsBoolean()) {
                throw new ApiException(400, "主播未开播");
            }
            return forApp(room, store);
        });
        backend.route("q101/groupmanage", request -> {
            JsonObject room = store.roomOf(request.param("host_uid"));
            boolean listed = room != null && contains(room.getAsJsonArray("blacklist"), request.intParam("uid"));
            return Answer.list(new ArrayList<>(), 0, listed ? 1 : 0);
        });
        backend.route("q101/clickfunction", request -> new JsonObject());

        // UserService
        backend.route("q100/userinfo", request -> {
            User user = user(store, request);
            JsonObject info = new JsonObject();
            info.addProperty("uid", String.valueOf(user.uid));
            info.addProperty("nickname", user.nickname);
            info.addProperty("avatar", store.address(user.avatar));
            info.addProperty("concern", String.valueOf(user.follows.size()));
            info.addProperty("isManager", false);
            BackendUserRoutes.profile(store, user, info);
            return info;
        });
        backend.route("q102/organizeusertype", request -> {
            User user = user(store, request);
            JsonObject guild = new JsonObject();
            guild.addProperty("uid", user.uid);
            guild.addProperty("organize_id", user.organizeId);
            guild.addProperty("group_id", user.groupId);
            guild.addProperty("organize_user_type", user.guildRole);
            return guild;
        });
        backend.route("q101/middlebutton", request -> {
            JsonObject button = store.middleButton.deepCopy();
            button.addProperty("img", store.address(button.get("img").getAsString()));
            button.addProperty("url", store.address(button.get("url").getAsString()));
            return button;
        });
        backend.route("q101/signinlog", request -> {
            JsonObject status = new JsonObject();
            status.addProperty("isTodaySignIn", false);
            JsonObject log = new JsonObject();
            log.add("status", status);
            return log;
        });
        backend.route("q101/finequalityanchor", request -> {
            List<JsonObject> rooms = rooms(store, request, "xr");
            if (rooms.isEmpty()) {
                throw new ApiException(404, "暂无推荐");
            }
            return rooms.get(0);
        });
        backend.route("q100/follow", request -> {
            User user = user(store, request);
            int target = Integer.parseInt(request.param("target"));
            boolean follow = "follow".equals(request.param("type"));
            if (follow && !user.follows.contains(target)) {
                user.follows.add(target);
            } else if (!follow) {
                user.follows.remove(Integer.valueOf(target));
            }
            return new Answer(true).with("isYaMedals", false);
        });
        backend.route("q101/liveliststatistics", request -> new JsonObject());

        // SearchService: the anchors (hosts of the rooms) and the users
        backend.route("q101/searchrecommend", request -> {
            User me = user(store, request);
            return live(store).stream().limit(9).map(room -> person(store, room.getAsJsonObject("host"), me))
                    .collect(Collectors.toList());
        });
        backend.route("q101/search", request -> {
            User me = user(store, request);
            String kws = request.param("kws").trim();
            List<JsonObject> found = new ArrayList<>();
            if (kws.isEmpty()) {
                return found;
            }
            for (JsonObject room : store.rooms) {
                JsonObject host = room.getAsJsonObject("host");
                if (host.get("uid").getAsString().contains(kws) || host.get("username").getAsString().contains(kws)) {
                    found.add(person(store, host, me));
                }
            }
            for (User user : store.users) {
                if (String.valueOf(user.uid).contains(kws) || user.nickname.contains(kws)) {
                    JsonObject host = new JsonObject();
                    host.addProperty("uid", String.valueOf(user.uid));
                    host.addProperty("username", user.nickname);
                    host.addProperty("avatar", user.avatar);
                    found.add(person(store, host, me));
                }
            }
            return found;
        });

        // GuildService
        backend.route("q102/organizelist", request -> {
            User me = user(store, request);
            return store.guilds.stream().filter(guild -> guild.get("name").getAsString().contains(request.param("search")))
                    .map(guild -> {
                        JsonObject copy = guild.deepCopy();
                        copy.remove("full");
                        copy.remove("applicants");
                        copy.addProperty("cover", store.address(guild.get("cover").getAsString()));
                        boolean applied = contains(guild.getAsJsonArray("applicants"), me.uid);
                        copy.addProperty("status", applied ? "1" : guild.get("full").getAsBoolean() ? "2" : "0");
                        return copy;
                    }).collect(Collectors.toList());
        });
        backend.route("q102/organizeapply", request -> {
            User me = user(store, request);
            JsonObject guild = store.guilds.stream().filter(g -> g.get("uid").getAsString().equals(request.param("organize_id")))
                    .findFirst().orElseThrow(() -> new ApiException(404, "公会不存在"));
            if (guild.get("full").getAsBoolean()) {
                throw new ApiException(400, "公会已满");
            }
            if (!me.organizeId.isEmpty()) {
                throw new ApiException(400, "您已加入公会");
            }
            if (!contains(guild.getAsJsonArray("applicants"), me.uid)) {
                guild.getAsJsonArray("applicants").add(me.uid);
            }
            return new JsonObject();
        });

        // ConfigService (main screen)
        backend.route("q100/switchs", request -> {
            JsonObject answer = new JsonObject();
            JsonElement on = store.switches.get(request.param("posi"));
            answer.addProperty("switchs", on != null && on.getAsBoolean());
            return answer;
        });
        backend.route("q102/newhotrank", request -> {
            JsonObject popup = store.activePopup.deepCopy();
            popup.addProperty("url", store.address(popup.get("url").getAsString()));
            popup.addProperty("img", store.address(popup.get("img").getAsString()));
            return popup;
        });
        backend.route("activity/isRecharge", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("recharge", user(store, request).recharged);
            return answer;
        });
        backend.route("v4/qiyu490/commonUserConfig", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isShowDailyDraw", store.dailyDraw);
            return answer;
        });
        backend.route("q101/activecolumn", request -> {
            int from = Math.min(request.intParam("cpi") * PAGE_SIZE, store.activities.size());
            return store.activities.subList(from, Math.min(from + PAGE_SIZE, store.activities.size())).stream()
                    .map(active -> {
                        JsonObject copy = active.deepCopy();
                        copy.addProperty("url", store.address(active.get("url").getAsString()));
                        copy.addProperty("img", store.address(active.get("img").getAsString()));
                        return copy;
                    }).collect(Collectors.toList());
        });

        // RoomService (main screen)
        backend.route("q102/limitgamelv", request -> new JsonObject());
        backend.route("q102/grabpattern", request -> {
            JsonObject pattern = new JsonObject();
            pattern.addProperty("type", 10);
            return pattern;
        });
    }

    static User user(BackendStore store, Request request) {
        User user = store.userByUid(request.intParam("uid"));
        if (user == null) {
            throw new ApiException(401, "请重新登录");
        }
        return user;
    }

    static List<JsonObject> live(BackendStore store) {
        return store.rooms.stream().filter(room -> room.get("live").getAsBoolean()).collect(Collectors.toList());
    }

    /** The live rooms of a list: gz the user's followed anchors, otherwise the rooms tagged so. */
    private static List<JsonObject> rooms(BackendStore store, Request request, String tag) {
        User user = "gz".equals(tag) ? user(store, request) : null;
        return live(store).stream()
                .filter(room -> user != null ? user.follows.contains(hostUid(room)) : contains(room.getAsJsonArray("tags"), tag))
                .map(room -> forApp(room, store)).collect(Collectors.toList());
    }

    /** A room as the app reads it: without the server's own fields, addresses on this backend. */
    static JsonObject forApp(JsonObject room, BackendStore store) {
        JsonObject copy = room.deepCopy();
        for (String field : SERVER_FIELDS) {
            copy.remove(field);
        }
        copy.addProperty("cover", store.address(room.get("cover").getAsString()));
        copy.getAsJsonObject("host").addProperty("avatar", store.address(room.getAsJsonObject("host").get("avatar").getAsString()));
        copy.add("smallSteamurl", room.get("steamurl").deepCopy());
        return copy;
    }

    /** A user as the search shows them, and whether me follows them. */
    private static JsonObject person(BackendStore store, JsonObject host, User me) {
        JsonObject person = new JsonObject();
        person.addProperty("uid", host.get("uid").getAsString());
        person.addProperty("nickname", host.get("username").getAsString());
        person.addProperty("avatar", store.address(host.get("avatar").getAsString()));
        person.addProperty("level", 1);
        person.addProperty("isFollow", me.follows.contains(host.get("uid").getAsInt()));
        return person;
    }

    static int hostUid(JsonObject room) {
        return room.getAsJsonObject("host").get("uid").getAsInt();
    }

    private static boolean contains(JsonArray array, Object value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    private static double distanceKm(JsonObject room, double lat, double lng) {
        double dLat = room.get("lat").getAsDouble() - lat;
        double dLng = room.get("lng").getAsDouble() - lng;
        return Math.sqrt(dLat * dLat + dLng * dLng) * 111.0;
    }
}
