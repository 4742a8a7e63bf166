package backend;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The paths of moments, topics and short videos (part of the backend stand-in, see LiveBackend): lists paged by
 * last_id (the id of the last item of the page before; "-1" when there is no more), likes counted per user, the
 * owner's delete, reports kept.
 */
final class BackendMomentRoutes {
    private static final int PAGE_SIZE = 5;

    private BackendMomentRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // MomentService
        backend.route("app/momentList", request -> {
            User user = BackendLiveRoutes.user(store, request);
            String topic = request.param("topic_name");
            String author = "me".equals(request.param("from_type")) ? String.valueOf(user.uid) : request.param("muid");
            Predicate<JsonObject> shown = moment -> (topic.isEmpty() || topic.equals(moment.get("topic").getAsString()))
                    && (author.isEmpty() || author.equals(moment.get("uid").getAsString()))
                    && (request.param("singleid").isEmpty() || request.param("singleid").equals(id(moment)))
                    && (!"follow".equals(request.param("from_type"))
                    || user.follows.contains(moment.get("uid").getAsInt()));
            Comparator<JsonObject> order = "hot".equals(request.param("from_type"))
                    ? Comparator.comparingInt(moment -> -moment.get("like_num").getAsInt())
                    : Comparator.comparingLong(moment -> -moment.get("init_time").getAsLong());
            List<JsonObject> moments = store.moments.stream().filter(shown).sorted(order).collect(Collectors.toList());
            return page(moments, request.param("last_id"), moment -> forApp(store, moment, user));
        });
        backend.route("v5/qiyu500/like", request -> {
            like(moment(store, request.param("authid")), BackendLiveRoutes.user(store, request), request.intParam("type") == 1, "动态");
            return new JsonObject();
        });
        backend.route("v5/qiyu500/destroy", request -> {
            JsonObject moment = moment(store, request.param("authid"));
            if (!moment.get("uid").getAsString().equals(String.valueOf(BackendLiveRoutes.user(store, request).uid))) {
                throw new ApiException(403, "只能删除自己的动态");
            }
            store.moments.remove(moment);
            return new JsonObject();
        });
        backend.route("v5/qiyu500/reportMoment", request -> {
            JsonObject report = new JsonObject();
            report.addProperty("uid", BackendLiveRoutes.user(store, request).uid);
            report.addProperty("authid", id(moment(store, request.param("authid"))));
            report.addProperty("content", request.param("content"));
            store.momentReports.add(report);
            return new JsonObject();
        });
        backend.route("v5/qiyu500/share", request -> {
            JsonObject moment = moment(store, request.param("authid"));
            JsonObject share = new JsonObject();
            share.addProperty("title", moment.get("nickname").getAsString() + "的动态");
            share.addProperty("desc", moment.get("content").getAsString());
            share.addProperty("avatar", store.address(moment.get("avatar").getAsString()));
            return share;
        });
        backend.route("v5/qiyu500/shortVideo", request -> {
            User user = BackendLiveRoutes.user(store, request);
            return page(store.shortVideos, request.param("last_id"), video -> {
                JsonObject copy = video.deepCopy();
                copy.remove("likes");
                copy.addProperty("id", id(video));
                copy.addProperty("path", store.address(video.get("path").getAsString()));
                copy.addProperty("cover_path", store.address(video.get("cover_path").getAsString()));
                copy.addProperty("avatar", store.address(video.get("avatar").getAsString()));
                copy.addProperty("is_star", likes(video).contains(new JsonPrimitive(user.uid)));
                copy.addProperty("is_follow", user.follows.contains(video.get("uid").getAsInt()));
                return copy;
            });
        });

        // UserService
        backend.route("v5/qiyu500/topicList", request -> store.topics);
        backend.route("v5/qiyu500/likeVideo", request -> {
            like(video(store, request.param("id")), BackendLiveRoutes.user(store, request), request.intParam("type") == 1, "视频");
            return new JsonObject();
        });
        backend.route("v5/qiyu500/shareVideo", request -> {
            JsonObject video = video(store, request.param("id"));
            JsonObject share = new JsonObject();
            share.addProperty("title", video.get("title").getAsString());
            share.addProperty("desc", "来看看这个短视频");
            return share;
        });
    }

    /** The page after the item last_id ("0": the first page), and the id that asks for the next one. */
    private static LiveBackend.Answer page(List<JsonObject> items, String lastId, java.util.function.Function<JsonObject, JsonObject> forApp) {
        int from = 0;
        if (!lastId.isEmpty() && !"0".equals(lastId)) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (id(items.get(i)).equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        List<JsonObject> page = items.subList(from, Math.min(from + PAGE_SIZE, items.size()))
                .stream().map(forApp).collect(Collectors.toList());
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        page.forEach(list::add);
        answer.add("list", list);
        answer.addProperty("last_id", from + PAGE_SIZE >= items.size() ? "-1" : id(page.get(page.size() - 1)));
        return new LiveBackend.Answer(answer);
    }

    private static void like(JsonObject item, User user, boolean like, String what) {
        JsonArray likes = likes(item);
        JsonPrimitive uid = new JsonPrimitive(user.uid);
        if (like == likes.contains(uid)) {
            throw new ApiException(400, like ? "已经赞过这条" + what : "还没有赞过这条" + what);
        }
        if (like) {
            likes.add(uid);
        } else {
            likes.remove(uid);
        }
        item.addProperty("like_num", item.get("like_num").getAsInt() + (like ? 1 : -1));
    }

    private static JsonArray likes(JsonObject item) {
        if (!item.has("likes")) {
            item.add("likes", new JsonArray());
        }
        return item.getAsJsonArray("likes");
    }

    private static JsonObject forApp(BackendStore store, JsonObject moment, User user) {
        JsonObject copy = moment.deepCopy();
        copy.remove("likes");
        copy.addProperty("avatar", store.address(moment.get("avatar").getAsString()));
        JsonArray pics = new JsonArray();
        moment.getAsJsonArray("pic_path").forEach(pic -> pics.add(store.address(pic.getAsString())));
        copy.add("pic_path", pics);
        if (!moment.get("video_path").getAsString().isEmpty()) {
            copy.addProperty("video_path", store.address(moment.get("video_path").getAsString()));
        }
        JsonObject room = store.roomOf(moment.get("uid").getAsString());
        copy.addProperty("on_live", room != null && room.get("live").getAsBoolean());
        copy.addProperty("is_like", likes(moment).contains(new JsonPrimitive(user.uid)));
        return copy;
    }

    private static String id(JsonObject item) {
        return item.get("authid").getAsString();
    }

    private static JsonObject moment(BackendStore store, String authid) {
        return find(store.moments, authid, "动态不存在");
    }

    private static JsonObject video(BackendStore store, String id) {
        return find(store.shortVideos, id, "视频不存在");
    }

    private static JsonObject find(List<JsonObject> items, String id, String missing) {
        return items.stream().filter(item -> id(item).equals(id)).findFirst()
                .orElseThrow(() -> new ApiException(404, missing));
    }
}
