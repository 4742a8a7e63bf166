/*
 * Registers task, room-activity and lucky-pan routes on LiveBackend over BackendStore. A task
 * shows status 0, then 1 once reported through taskreport, then 2 once claimed; finishtask pays
 * coins and exp only for a reported, unclaimed task, and does so under the user's lock. A
 * turnplate call accepts num from 1 to 100, debits price times num up front and then draws num
 * prizes by weight. With weights 1 and 3, a pick of 0 gives the first prize and a pick of 1 to 3
 * gives the second. Each won gift adds its price times count to the host's income, and the totals
 * merge the draws by prize order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;

/**
 * The room's daily tasks, games and activity badge (part of the backend stand-in, see LiveBackend): a task's reward
 * is claimed once, after the task is done; a lucky-pan or furnace draw debits its price and gives prizes from the
 * seed's table, each won gift going to the room's host; a room's activity (christmas) shows until it expires.
 */
final class BackendGameRoutes {
    private BackendGameRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        backend.route("q102/dailysilvertask", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject tasks = new JsonObject();
            for (String kind : new String[]{"dailyTask", "onceTask"}) {
                JsonArray list = new JsonArray();
                for (JsonElement task : store.dailyTasks.getAsJsonArray(kind)) {
                    JsonObject shown = task.getAsJsonObject().deepCopy();
                    String flag = shown.get("flag").getAsString();
                    shown.addProperty("status", user.tasksClaimed.contains(flag) ? 2 : user.tasksReached.contains(flag) ? 1 : 0);
                    shown.addProperty("image", store.address(shown.get("image").getAsString()));
                    list.add(shown);
                }
                tasks.add(kind, list);
            }
            return tasks;
        });
        backend.route("q102/taskreport", request -> {
            User user = BackendLiveRoutes.user(store, request);
            if (!user.tasksReached.contains(request.param("name"))) {
                user.tasksReached.add(request.param("name"));
            }
            return new JsonObject();
        });
        backend.route("q102/finishtask", request -> {
            User user = BackendLiveRoutes.user(store, request);
            String flag = request.param("flag");
            JsonObject task = task(store, flag);
            synchronized (user) {
                if (user.tasksClaimed.contains(flag)) {
                    throw new ApiException(400, "奖励已领取");
                }
                if (!user.tasksReached.contains(flag)) {
                    throw new ApiException(400, "任务未完成");
                }
                user.tasksClaimed.add(flag);
                user.coin += task.get("addcoin").getAsLong();
                user.exp += task.get("addexp").getAsInt();
            }
            JsonObject reward = new JsonObject();
            reward.addProperty("addcoin", task.get("addcoin").getAsString());
            reward.addProperty("addexp", task.get("addexp").getAsString());
            return reward;
        });

        backend.route("q102/roomchristmas", request -> {
            JsonObject room = store.roomOf(request.param("uid"));
            if (room == null || !room.has("christmas")) {
                return new JsonObject();
            }
            JsonObject activity = room.getAsJsonObject("christmas").deepCopy();
            for (String key : new String[]{"img", "href"}) {
                activity.addProperty(key, store.address(activity.get(key).getAsString()));
            }
            return activity;
        });

        backend.route("q102/turnplate", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject game = store.luckyPan.getAsJsonObject(request.param("type"));
            int num = request.intParam("num");
            if (game == null || num < 1 || num > 100) {
                throw new ApiException(404, "游戏不存在");
            }
            String hostUid = request.param("room_id");
            long price = game.get("price").getAsLong() * num;
            synchronized (user) {
                if (user.coin < price) {
                    throw new ApiException(402, "金币余额不足");
                }
                user.coin -= price;
            }
            JsonArray list = new JsonArray();
            Map<Integer, JsonObject> total = new LinkedHashMap<>();
            for (int i = 0; i < num; i++) {
                JsonObject prize = draw(game.getAsJsonArray("prizes"));
                JsonObject won = new JsonObject();
                won.addProperty("order", prize.get("order").getAsInt());
                int count = prize.has("num") ? prize.get("num").getAsInt() : 0;
                won.addProperty("num", count);
                JsonObject gift = prize.has("grab_id") ? gift(store, prize.get("grab_id").getAsString()) : null;
                won.addProperty("msg", gift == null ? "谢谢参与" : "恭喜获得" + gift.get("grab_name").getAsString() + "×" + count);
                if (gift != null) {
                    won.add("grab", gift);
                    store.income.merge(hostUid, gift.get("grab_price").getAsLong() * count, Long::sum);
                }
                list.add(won);
                JsonObject sum = total.computeIfAbsent(won.get("order").getAsInt(), order -> {
                    JsonObject first = won.deepCopy();
                    first.addProperty("num", 0);
                    return first;
                });
                sum.addProperty("num", sum.get("num").getAsInt() + count);
                if (gift != null) {
                    sum.addProperty("msg", "恭喜获得" + gift.get("grab_name").getAsString() + "×" + sum.get("num").getAsInt());
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            JsonArray totals = new JsonArray();
            total.values().forEach(totals::add);
            result.add("total", totals);
            result.addProperty("coin", String.valueOf(user.coin));
            return result;
        });
    }

    private static JsonObject task(BackendStore store, String flag) {
        for (String kind : new String[]{"dailyTask", "onceTask"}) {
            for (JsonElement task : store.dailyTasks.getAsJsonArray(kind)) {
                if (task.getAsJsonObject().get("flag").getAsString().equals(flag)) {
                    return task.getAsJsonObject();
                }
            }
        }
        throw new ApiException(404, "任务不存在");
    }

    /** One prize of the table, each as likely as its weight. */
    private static JsonObject draw(JsonArray prizes) {
        int sum = 0;
        for (JsonElement prize : prizes) {
            sum += prize.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = ThreadLocalRandom.current().nextInt(sum);
        for (JsonElement prize : prizes) {
            pick -= prize.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                return prize.getAsJsonObject();
            }
        }
        throw new IllegalStateException("empty prize table");
    }

    /** The gift as the gift list gives it, with its image's address. */
    private static JsonObject gift(BackendStore store, String id) {
        for (JsonObject gift : store.gifts) {
            if (gift.get("id").getAsString().equals(id)) {
                JsonObject shown = gift.deepCopy();
                shown.addProperty("img", store.address(shown.get("img").getAsString()));
                return shown;
            }
        }
        throw new ApiException(404, "礼物不存在");
    }
}
