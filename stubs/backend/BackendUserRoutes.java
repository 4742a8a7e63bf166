package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import backend.BackendStore.User;
import backend.LiveBackend.Answer;
import backend.LiveBackend.ApiException;
import backend.LiveBackend.Request;

/**
 * The user centre's paths: wallet, level, noble tiers, SMS codes and phone binding, profile edits and uploads,
 * medals, fans rankings and the follow and fans lists (part of the stand-in, see LiveBackend).
 */
final class BackendUserRoutes {
    private static final Random RANDOM = new Random();

    private BackendUserRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        backend.route("q100/mywallet", request -> {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("coin_remain", String.valueOf(BackendLiveRoutes.user(store, request).coin));
            return wallet;
        });
        backend.route("q100/userlevel", request -> level(BackendLiveRoutes.user(store, request)));
        backend.route("q103/viphonor", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject honor = store.vipHonor.deepCopy();
            JsonObject mine = new JsonObject();
            mine.addProperty("vip_level", user.vipLevel > 0 ? String.valueOf(user.vipLevel) : "");
            for (com.google.gson.JsonElement tier : honor.getAsJsonObject("viphonor").getAsJsonArray("honor")) {
                JsonObject t = tier.getAsJsonObject();
                t.addProperty("img", store.address(t.get("img").getAsString()));
                if (t.get("level").getAsInt() == user.vipLevel) {
                    mine.addProperty("honor", t.get("honor").getAsString());
                }
            }
            honor.add("honor", mine);
            honor.addProperty("rechargeMoney", "0");
            return honor;
        });
        backend.route("q103/qy_wx", request -> Answer.list(new ArrayList<>(), 0, 0));

        // phone binding: a code per request, kept in store.smsCodes (smsid -> phone and code)
        backend.route("q100/sendsms", request -> {
            String phone = request.param("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                throw new ApiException(400, "手机号格式不正确");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("smsid", UUID.randomUUID().toString());
            sms.addProperty("phone", phone);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            store.smsCodes.add(sms);
            JsonObject answer = new JsonObject();
            answer.addProperty("smsid", sms.get("smsid").getAsString());
            return answer;
        });
        backend.route("q100/bindphone", request -> {
            User user = checkCode(store, request);
            user.cellphone = request.param("phone");
            return new JsonObject();
        });
        backend.route("q100/cancelbindphone", request -> {
            User user = checkCode(store, request);
            user.cellphone = "";
            return new JsonObject();
        });

        // the profile editor
        backend.route("q100/editinfo", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject info = new JsonObject();
            info.addProperty("id", user.uid);
            info.addProperty("nickname", user.nickname);
            info.addProperty("avatar", store.address(user.avatar));
            info.addProperty("age", user.age);
            info.addProperty("sex", user.sex);
            info.addProperty("sign", user.sign);
            info.addProperty("voice", store.address(user.voice));
            info.addProperty("voice_time", user.voiceTime);
            info.addProperty("remain_edit_num", user.remainEditNum);
            info.addProperty("vip_level", String.valueOf(user.vipLevel));
            info.add("level", level(user));
            return info;
        });
        backend.route("q100/updateuserinfo", request -> {
            User user = BackendLiveRoutes.user(store, request);
            String nickname = request.param("nickname").trim();
            if (!nickname.isEmpty() && !nickname.equals(user.nickname)) {
                if (user.remainEditNum <= 0) {
                    throw new ApiException(400, "昵称修改次数已达上限");
                }
                user.nickname = nickname;
                user.remainEditNum--;
            }
            user.age = request.param("age");
            user.sign = request.param("sign");
            if (!request.param("sex").isEmpty()) {
                user.sex = request.param("sex");
            }
            return new JsonObject();
        });
        backend.route("q100/uploadavatar", request -> {
            User user = BackendLiveRoutes.user(store, request);
            user.avatar = store.upload("avatar_" + user.uid, request.body);
            return store.address(user.avatar);
        });
        backend.route("q100/uploadvoice", request -> {
            User user = BackendLiveRoutes.user(store, request);
            user.voice = store.upload("voice_" + user.uid, request.body);
            user.voiceTime = request.param("voice_time");
            return store.address(user.voice);
        });

        // medals: the catalogue in store.medals, the worn one's field in user.medal
        backend.route("q101/mymedals", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonArray items = new JsonArray();
            store.medals.forEach(medal -> {
                JsonObject item = medal.deepCopy();
                item.addProperty("img", store.address(medal.get("img").getAsString()));
                items.add(item);
            });
            JsonObject medalsItems = new JsonObject();
            medalsItems.add("items", items);
            JsonObject answer = new JsonObject();
            answer.add("medalsItems", medalsItems);
            answer.addProperty("onuse", user.medal);
            answer.addProperty("onuse_vip_level", String.valueOf(user.vipLevel));
            return answer;
        });
        backend.route("q101/wearmedal", request -> {
            User user = BackendLiveRoutes.user(store, request);
            String field = request.param("field");
            if (store.medals.stream().noneMatch(medal -> medal.get("field").getAsString().equals(field))) {
                throw new ApiException(404, "没有这个勋章");
            }
            if ("wear".equals(request.param("type"))) {
                user.medal = field;
            } else if (field.equals(user.medal)) {
                user.medal = "";
            }
            return new JsonObject();
        });

        // fans: the users who follow a uid
        backend.route("q101/fansrank", request -> {
            int uid = request.intParam("uid");
            JsonArray fans = new JsonArray();
            fansOf(store, uid).forEach(fan -> {
                JsonObject row = person(store, fan.uid);
                row.addProperty("contribution", String.valueOf(fan.level * 100));
                fans.add(row);
            });
            JsonObject rank = new JsonObject();
            rank.add("data", fans);
            rank.addProperty("total", String.valueOf(fansOf(store, uid).stream().mapToInt(fan -> fan.level * 100).sum()));
            rank.addProperty("is_set_btn", false);
            return rank;
        });
        backend.route("q100/concernlist", request -> {
            User user = BackendLiveRoutes.user(store, request);
            List<JsonObject> rows = user.follows.stream().map(uid -> {
                JsonObject row = person(store, uid);
                row.addProperty("is_concern", true);
                return row;
            }).collect(Collectors.toList());
            return page(rows, request);
        });
        backend.route("q100/fanslist", request -> {
            User user = BackendLiveRoutes.user(store, request);
            List<JsonObject> rows = fansOf(store, user.uid).stream().map(fan -> {
                JsonObject row = person(store, fan.uid);
                row.addProperty("isFollow", user.follows.contains(fan.uid));
                return row;
            }).collect(Collectors.toList());
            return page(rows, request);
        });
    }

    /** The profile fields of the user centre, added to a user's info. */
    static void profile(BackendStore store, User user, JsonObject info) {
        info.addProperty("sign", user.sign);
        info.addProperty("fans", String.valueOf(fansOf(store, user.uid).size()));
        info.addProperty("sex", user.sex);
        info.addProperty("cellphone", user.cellphone);
        info.addProperty("level", user.level);
        info.addProperty("authStatus", 1);
        info.addProperty("isMember", user.vipLevel > 0);
        JsonObject vip = new JsonObject();
        vip.addProperty("level", String.valueOf(user.vipLevel));
        info.add("vip", vip);
        JsonObject medals = new JsonObject();
        store.medals.stream().filter(medal -> medal.get("field").getAsString().equals(user.medal)).findFirst()
                .ifPresent(medal -> medals.addProperty("img", store.address(medal.get("img").getAsString())));
        info.add("medals", medals);
        info.addProperty("isGetHonorCoin", false);
        info.addProperty("showGrowfund", "");
        info.addProperty("isCompleteGrowfund", false);
    }

    private static JsonObject level(User user) {
        JsonObject level = new JsonObject();
        level.addProperty("lev", user.level);
        level.addProperty("exp", user.exp);
        level.addProperty("nextexp", Math.max(0, (user.level + 1) * 100 - user.exp));
        return level;
    }

    private static User checkCode(BackendStore store, Request request) {
        User user = BackendLiveRoutes.user(store, request);
        boolean right = store.smsCodes.stream().anyMatch(sms -> sms.get("smsid").getAsString().equals(request.param("smsid"))
                && sms.get("phone").getAsString().equals(request.param("phone"))
                && sms.get("code").getAsString().equals(request.param("code")));
        if (!right) {
            throw new ApiException(400, "验证码错误");
        }
        return user;
    }

    private static List<User> fansOf(BackendStore store, int uid) {
        return store.users.stream().filter(user -> user.follows.contains(uid)).collect(Collectors.toList());
    }

    /** A user or an anchor (a room's host) as the lists show them. */
    private static JsonObject person(BackendStore store, int uid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", String.valueOf(uid));
        User user = store.userByUid(uid);
        JsonObject room = store.roomOf(String.valueOf(uid));
        row.addProperty("nickname", user != null ? user.nickname : room != null ? room.getAsJsonObject("host").get("username").getAsString() : "");
        row.addProperty("avatar", store.address(user != null ? user.avatar : room != null ? room.getAsJsonObject("host").get("avatar").getAsString() : ""));
        row.addProperty("sign", user != null ? user.sign : "");
        return row;
    }

    /** A page (page from 0, size rows) of rows; npi is the next page, 0 after the last. */
    private static Answer page(List<JsonObject> rows, Request request) {
        int size = request.intParam("size");
        int from = request.intParam("page") * size;
        List<JsonObject> page = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        return Answer.list(new ArrayList<>(page), from + size < rows.size() ? request.intParam("page") + 1 : 0, rows.size());
    }
}
