package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStore.User;
import backend.LiveBackend.Answer;
import backend.LiveBackend.ApiException;

/**
 * The paths of the live room's widgets and dialogs: the user card, the members, the hot rank (part of the backend stand-in, see
 * LiveBackend).
 */
final class BackendRoomWidgetRoutes {

    private static final int MEMBER_PAGE = 20;

    private BackendRoomWidgetRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // UserService: a user or a host as the user card shows them to uid
        backend.route("q101/userhomepage", request -> {
            User me = store.userByUid(request.intParam("uid"));
            int touid = request.intParam("touid");
            User user = store.userByUid(touid);
            JsonObject room = store.roomOf(String.valueOf(touid));
            if (me == null || (user == null && room == null)) {
                throw new ApiException(404, "用户不存在");
            }
            JsonObject card = new JsonObject();
            card.addProperty("nickname", user != null ? user.nickname : room.getAsJsonObject("host").get("username").getAsString());
            card.addProperty("avatar", store.address(user != null ? user.avatar : room.getAsJsonObject("host").get("avatar").getAsString()));
            card.addProperty("level", user != null ? user.level : 1);
            card.addProperty("sex", user != null ? user.sex : "");
            card.addProperty("isAnchor", room != null);
            card.addProperty("concern", String.valueOf(user != null ? user.follows.size() : 0));
            card.addProperty("fans", String.valueOf(store.users.stream().filter(u -> u.follows.contains(touid)).count()));
            card.addProperty("myconcern", me.follows.contains(touid));
            return card;
        });

        // RoomService: the room's viewers, the latest comers first, and its place in the hot rank
        backend.route("q101/roommember", request -> {
            List<Integer> members = new ArrayList<>(store.roomMembers.getOrDefault(request.param("host_uid"), new ArrayList<>()));
            Collections.reverse(members);
            int page = Math.max(1, request.intParam("page"));
            int from = Math.min((page - 1) * MEMBER_PAGE, members.size());
            int to = Math.min(from + MEMBER_PAGE, members.size());
            List<JsonObject> list = members.subList(from, to).stream().map(uid -> {
                User user = store.userByUid(uid);
                JsonObject member = new JsonObject();
                member.addProperty("uid", String.valueOf(user.uid));
                member.addProperty("nickname", user.nickname);
                member.addProperty("avatar", store.address(user.avatar));
                member.addProperty("level", user.level);
                return member;
            }).collect(Collectors.toList());
            return Answer.list(list, to < members.size() ? page + 1 : 0, members.size()).with("count", members.size());
        });
        backend.route("q102/roomhotrank", request -> {
            List<JsonObject> live = store.rooms.stream().filter(room -> room.get("live").getAsBoolean())
                    .sorted(Comparator.comparingLong((JsonObject room) -> room.get("watchCount").getAsLong()).reversed())
                    .collect(Collectors.toList());
            int place = 0;
            for (int i = 0; i < live.size(); i++) {
                if (live.get(i).getAsJsonObject("host").get("uid").getAsString().equals(request.param("host_uid"))) {
                    place = i + 1;
                }
            }
            if (place == 0) {
                throw new ApiException(404, "直播已结束");
            }
            JsonObject current = new JsonObject();
            current.addProperty("myinx", place);
            JsonObject rank = new JsonObject();
            rank.add("current", current);
            // The stand-in keeps no record of the gifts given in a room, so no giver is ranked.
            rank.add("list", new JsonArray());
            return new Answer(rank).with("message", "小时榜第" + place + "名");
        });
    }
}
