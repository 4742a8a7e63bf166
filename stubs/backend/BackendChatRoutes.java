/*
 * Registers routes on LiveBackend for messages, guild applications and user cards, reading and
 * changing BackendStore's in-memory data. Official messages are filtered by uid, sorted newest
 * first and paged 20 at a time, returning the next page number or 0 on the last page. Reading a
 * message id marks as read all of that user's messages whose ids are up to that id.
 */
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

/**
 * The paths of the messages screens (part of the stand-in, see LiveBackend): official messages per user with
 * their read state, the applications to a guild its leaders see, and a user's card.
 */
final class BackendChatRoutes {
    private static final int PAGE_SIZE = 20;

    private BackendChatRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // OfficialService
        backend.route("q101/officialmsg", request -> {
            List<JsonObject> messages = officialOf(store, BackendLiveRoutes.user(store, request).uid);
            int page = Math.max(1, request.intParam("page"));
            int from = Math.min(messages.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(messages.size(), from + PAGE_SIZE);
            return Answer.list(new ArrayList<>(messages.subList(from, to)), to < messages.size() ? page + 1 : 0, messages.size());
        });
        backend.route("q101/unreadsystemmsg", request -> officialOf(store, BackendLiveRoutes.user(store, request).uid).stream()
                .filter(message -> !message.get("read").getAsBoolean()).count());
        backend.route("q101/readofficialmsg", request -> {
            int id = request.intParam("id");
            JsonObject read = store.officialMessages.stream().filter(message -> message.get("id").getAsInt() == id)
                    .findFirst().orElseThrow(() -> new ApiException(404, "消息不存在"));
            List<JsonObject> messages = officialOf(store, read.get("uid").getAsInt());
            messages.stream().filter(message -> message.get("id").getAsInt() <= id)
                    .forEach(message -> message.addProperty("read", true));
            return Answer.list(messages, 0, messages.size());
        });

        // GuildService: the applicants of the guild the user leads
        backend.route("q102/applylist", request -> {
            User me = BackendLiveRoutes.user(store, request);
            List<JsonObject> applicants = new ArrayList<>();
            if (me.guildRole == 1 || me.guildRole == 2) {
                store.guilds.stream().filter(guild -> guild.get("uid").getAsString().equals(me.organizeId))
                        .flatMap(guild -> toList(guild.getAsJsonArray("applicants")).stream())
                        .map(uid -> store.userByUid(uid.getAsInt())).filter(user -> user != null)
                        .forEach(user -> applicants.add(card(store, user)));
            }
            return Answer.list(applicants, 0, applicants.size());
        });

        // UserService: another user's card
        backend.route("q100/uinfo", request -> {
            User user = store.userByUid(request.intParam("uid"));
            if (user == null) {
                throw new ApiException(404, "用户不存在");
            }
            JsonObject card = card(store, user);
            User me = store.userByUid(request.intParam("myuid"));
            card.addProperty("myconcern", me != null && me.follows.contains(user.uid));
            card.addProperty("level", user.level);
            card.addProperty("sex", user.sex);
            return card;
        });
    }

    /** The user's official messages, newest first. */
    private static List<JsonObject> officialOf(BackendStore store, int uid) {
        return store.officialMessages.stream().filter(message -> message.get("uid").getAsInt() == uid)
                .sorted(Comparator.comparingLong((JsonObject message) -> message.get("init_time").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private static JsonObject card(BackendStore store, User user) {
        JsonObject card = new JsonObject();
        card.addProperty("uid", String.valueOf(user.uid));
        card.addProperty("nickname", user.nickname);
        card.addProperty("avatar", store.address(user.avatar));
        return card;
    }

    private static List<JsonElement> toList(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }
}
