package backend;

import com.google.gson.JsonObject;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;

/**
 * The paths of the live room's widgets and dialogs: the user card, ... (part of the backend stand-in, see
 * LiveBackend).
 */
final class BackendRoomWidgetRoutes {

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
    }
}
