package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import backend.BackendStore.User;
import backend.LiveBackend.Answer;
import backend.LiveBackend.ApiException;

/**
 * The paths of the live room: the host's shells, coin goal and guard of the week, the
 * room's state, banners and announcements, play addresses,
 * reports and the game gate (part of the backend stand-in, see LiveBackend). A room is named by its host's uid.
 */
final class BackendRoomRoutes {
    private BackendRoomRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // RoomService
        backend.route("q102/dailyshell", request -> {
            JsonObject shell = new JsonObject();
            shell.addProperty("shell", number(room(store, request.param("uid")), "shell"));
            return shell;
        });
        backend.route("q102/dailycoin", request -> {
            JsonObject room = room(store, request.param("uid"));
            JsonObject process = new JsonObject();
            process.addProperty("coinNum", (int) number(room, "coinNum"));
            process.addProperty("maxCoinNum", (int) number(room, "maxCoinNum"));
            return process;
        });
        backend.route("q102/guardweek", request -> {
            JsonObject room = room(store, request.param("uid"));
            JsonObject week = new JsonObject();
            week.add("list", room.has("guards") ? room.get("guards").deepCopy() : new JsonArray());
            return week;
        });
        backend.route("q101/roomstate", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject state = new JsonObject();
            state.addProperty("showNewAdorable", user.recharged ? "0" : "1");
            state.addProperty("showGrowfund", "0");
            state.addProperty("isNewAdorable", false);
            return state;
        });
        backend.route("q101/announce", request -> {
            JsonObject room = room(store, request.param("host_uid"));
            List<String> lines = new ArrayList<>();
            if (room.has("announce")) {
                room.getAsJsonArray("announce").forEach(line -> lines.add(line.getAsString()));
            }
            return Answer.list(lines, 0, lines.size());
        });
        backend.route("q102/familyliver", request -> {
            JsonObject room = room(store, request.param("uid"));
            String family = room.has("family") ? room.get("family").getAsString() : "";
            List<JsonObject> rooms = family.isEmpty() ? new ArrayList<>() : BackendLiveRoutes.live(store).stream()
                    .filter(other -> other.has("family") && other.get("family").getAsString().equals(family))
                    .map(other -> BackendLiveRoutes.forApp(other, store)).collect(Collectors.toList());
            return Answer.list(rooms, 0, rooms.size()).with("message", rooms.isEmpty() ? "data empty" : "ok")
                    .with("familyname", family).with("familyLevel", "1");
        });
        backend.route("q101/playurl", request -> {
            // the small stream is asked for by a linked viewer's device (devId) of the host's room (uid)
            JsonObject room = room(store, request.param("suid".equals(request.param("type")) ? "uid" : "devId"));
            JsonArray streams = room.getAsJsonArray("steamurl");
            JsonObject url = new JsonObject();
            url.addProperty("playUrl", streams.get("suid".equals(request.param("type")) && streams.size() > 1 ? 1 : 0).getAsString());
            url.addProperty("pushUrl", "");
            return url;
        });
        backend.route("q101/mixlminfo", request -> new ArrayList<>());
        backend.route("q102/pkbuygrabtopuid", request -> {
            JsonObject room = room(store, request.param("room_id"));
            if (room.get("is_on_pk").getAsInt() == 0) {
                throw new ApiException(400, "不在PK中");
            }
            return new JsonObject();
        });
        // the host's greeting, if the room has one, goes out as the entering user's whisper a moment later
        backend.route("q101/sendwhisper", request -> {
            JsonObject room = room(store, request.param("host_uid"));
            if (room.has("whisper")) {
                JsonObject whisper = new JsonObject();
                whisper.addProperty("uid", request.param("host_uid"));
                whisper.addProperty("auid", request.param("uid"));
                whisper.addProperty("content", room.get("whisper").getAsString());
                whisper.addProperty("nickname", room.getAsJsonObject("host").get("username").getAsString());
                CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS)
                        .execute(() -> BackendRoomChatRoutes.systemNotice("normal_sendWhisper", whisper.toString()));
            }
            return new JsonObject();
        });
        backend.route("q101/enterexception", request -> new JsonObject());
        backend.route("q101/mycapital", request -> {
            JsonObject capital = new JsonObject();
            capital.addProperty("coin", String.valueOf(BackendLiveRoutes.user(store, request).coin));
            return capital;
        });
        backend.route("q102/zscallback", request -> new JsonObject());
        backend.route("q102/gamelevel", request -> {
            JsonObject level = new JsonObject();
            level.addProperty("turnplate", store.switches.has("turnplateLevel") ? store.switches.get("turnplateLevel").getAsInt() : 0);
            return level;
        });

        // UserService: reports, TS tickets
        backend.route("q101/report", request -> {
            store.reports.add(request.param("type") + ":" + request.param("reason_id") + ":" + request.param("content"));
            return new JsonObject();
        });
        backend.route("q102/tsdata", request -> {
            JsonObject tickets = new JsonObject();
            for (String kind : new String[]{"TB", "TF", "TL", "TX"}) {
                tickets.addProperty(kind, "0");
            }
            return tickets;
        });
    }

    /** The room of the host; an error envelope when there is none. */
    private static JsonObject room(BackendStore store, String hostUid) {
        JsonObject room = store.roomOf(hostUid);
        if (room == null) {
            throw new ApiException(404, "房间不存在");
        }
        return room;
    }

    private static double number(JsonObject room, String field) {
        return room.has(field) ? room.get(field).getAsDouble() : 0;
    }
}
