/*
 * Registers flower-field routes on LiveBackend over BackendStore's in-memory lists. Each user has
 * plots 1 to 4, and a plot record exists only while something is planted in it. Remaining time is
 * ripe_at minus now, rounded up to whole seconds: with 1500 ms left the route reports 2 and status
 * 1, and once ripe it reports status 2. Buying, planting and gathering hold the store's monitor,
 * so two of them cannot interleave a coin check with its debit or a free-plot search with its
 * insert. Planting fills the lowest free plot. Gathering removes the plot and adds the seed's gain
 * both to the user's gathered total and to the rose item in the rucksack.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStore.User;
import backend.LiveBackend.Answer;
import backend.LiveBackend.ApiException;

/**
 * The flower field's paths (part of the backend stand-in, see LiveBackend): each user has four plots; buying a
 * seed debits its price in coins, planting takes one seed into the first empty plot, where it grows for the
 * seed's time; gathering a ripe plot empties it and puts the seed's roses in the user's backpack.
 */
final class BackendFlowerRoutes {
    private static final int PLOTS = 4;

    private BackendFlowerRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        backend.route("q103/hanadalist", request -> {
            User user = BackendLiveRoutes.user(store, request);
            int gathered = store.flowerGathered.getOrDefault(String.valueOf(user.uid), 0);
            JsonArray list = new JsonArray();
            boolean planted = false;
            for (int id = 1; id <= PLOTS; id++) {
                JsonObject plot = plot(store, user, String.valueOf(id));
                JsonObject field = new JsonObject();
                field.addProperty("id", String.valueOf(id));
                if (plot != null) {
                    planted = true;
                    long left = Math.max(0, (plot.get("ripe_at").getAsLong() - System.currentTimeMillis() + 999) / 1000);
                    field.addProperty("name", shopItem(store, plot.get("shop_id").getAsString()).get("name").getAsString());
                    field.addProperty("status", left > 0 ? "1" : "2");
                    field.addProperty("time", String.valueOf(left));
                    field.addProperty("shop_id", plot.get("shop_id").getAsString());
                    field.addProperty("plant_log_id", plot.get("plant_log_id").getAsString());
                }
                list.add(field);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("complete", "已收获玫瑰 " + gathered + " 朵");
            fields.addProperty("firstEntry", !planted && gathered == 0);
            fields.add("list", list);
            return fields;
        });
        backend.route("q103/hanadashoplist", request -> {
            BackendLiveRoutes.user(store, request);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.flowerShop) {
                JsonObject shown = item.deepCopy();
                shown.addProperty("img", store.address(shown.get("img").getAsString()));
                items.add(shown);
            }
            return Answer.list(items, 0, items.size());
        });
        backend.route("q103/seedlist", request -> {
            User user = BackendLiveRoutes.user(store, request);
            List<JsonObject> seeds = new ArrayList<>();
            for (JsonObject held : store.flowerSeeds) {
                if (held.get("owner").getAsInt() == user.uid && held.get("num").getAsInt() > 0) {
                    JsonObject item = shopItem(store, held.get("shop_id").getAsString());
                    JsonObject seed = new JsonObject();
                    seed.addProperty("shop_id", held.get("shop_id").getAsString());
                    seed.addProperty("name", item.get("name").getAsString());
                    seed.addProperty("num", held.get("num").getAsString());
                    seed.addProperty("is_free", item.get("is_free").getAsBoolean());
                    seeds.add(seed);
                }
            }
            return Answer.list(seeds, 0, seeds.size());
        });
        backend.route("q103/hanadabuy", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject item = shopItem(store, request.param("shop_id"));
            int num = request.intParam("num");
            long price = item.get("price").getAsLong() * num;
            if (num <= 0 || price == 0) {
                throw new ApiException(400, "免费种子需观看视频领取");
            }
            synchronized (store) {
                if (user.coin < price) {
                    throw new ApiException(402, "金币余额不足");
                }
                user.coin -= price;
                JsonObject held = seed(store, user, item.get("shop_id").getAsString());
                held.addProperty("num", held.get("num").getAsInt() + num);
            }
            JsonObject bought = new JsonObject();
            bought.addProperty("username", user.nickname);
            bought.addProperty("name", item.get("name").getAsString());
            bought.addProperty("num", String.valueOf(num));
            return bought;
        });
        backend.route("q103/hanadaplant", request -> {
            User user = BackendLiveRoutes.user(store, request);
            JsonObject item = shopItem(store, request.param("shop_id"));
            synchronized (store) {
                JsonObject held = seed(store, user, item.get("shop_id").getAsString());
                if (held.get("num").getAsInt() <= 0) {
                    throw new ApiException(400, "种子数量不足");
                }
                String free = null;
                for (int id = 1; id <= PLOTS && free == null; id++) {
                    if (plot(store, user, String.valueOf(id)) == null) {
                        free = String.valueOf(id);
                    }
                }
                if (free == null) {
                    throw new ApiException(400, "花田已种满");
                }
                held.addProperty("num", held.get("num").getAsInt() - 1);
                JsonObject plot = new JsonObject();
                plot.addProperty("owner", user.uid);
                plot.addProperty("id", free);
                plot.addProperty("shop_id", item.get("shop_id").getAsString());
                plot.addProperty("plant_log_id", user.uid + "_" + System.currentTimeMillis());
                plot.addProperty("ripe_at", System.currentTimeMillis() + item.get("grow").getAsLong() * 1000);
                store.flowerPlots.add(plot);
            }
            JsonObject plant = new JsonObject();
            plant.addProperty("message", "种植成功");
            return plant;
        });
        backend.route("q103/hanadagain", request -> {
            User user = BackendLiveRoutes.user(store, request);
            int gain;
            synchronized (store) {
                JsonObject plot = plot(store, user, request.param("hanada_id"));
                if (plot == null || plot.get("ripe_at").getAsLong() > System.currentTimeMillis()) {
                    throw new ApiException(400, "没有可收获的花");
                }
                store.flowerPlots.remove(plot);
                gain = shopItem(store, plot.get("shop_id").getAsString()).get("gain").getAsInt();
                store.flowerGathered.merge(String.valueOf(user.uid), gain, Integer::sum);
                addRoses(store, user, gain);
            }
            return new Answer(new JsonObject()).with("message", "收获玫瑰 " + gain + " 朵，已放入背包");
        });
    }

    private static JsonObject shopItem(BackendStore store, String shopId) {
        for (JsonObject item : store.flowerShop) {
            if (item.get("shop_id").getAsString().equals(shopId)) {
                return item;
            }
        }
        throw new ApiException(404, "种子不存在");
    }

    private static JsonObject plot(BackendStore store, User user, String id) {
        for (JsonObject plot : store.flowerPlots) {
            if (plot.get("owner").getAsInt() == user.uid && plot.get("id").getAsString().equals(id)) {
                return plot;
            }
        }
        return null;
    }

    /** The user's count of a seed, made at 0 on first use. */
    private static JsonObject seed(BackendStore store, User user, String shopId) {
        for (JsonObject held : store.flowerSeeds) {
            if (held.get("owner").getAsInt() == user.uid && held.get("shop_id").getAsString().equals(shopId)) {
                return held;
            }
        }
        JsonObject held = new JsonObject();
        held.addProperty("owner", user.uid);
        held.addProperty("shop_id", shopId);
        held.addProperty("num", 0);
        store.flowerSeeds.add(held);
        return held;
    }

    /** Adds roses to the user's backpack gift of the rose, made from the seed's rose when there is none. */
    private static void addRoses(BackendStore store, User user, int count) {
        String grabId = store.flowerRose.getAsJsonObject("rucksackGrab").get("grab_id").getAsString();
        for (JsonObject item : store.rucksack) {
            JsonObject grab = item.getAsJsonObject("rucksackGrab");
            if (item.get("owner").getAsInt() == user.uid && grab != null && grab.get("grab_id").getAsString().equals(grabId)) {
                item.addProperty("num", item.get("num").getAsInt() + count);
                grab.addProperty("num", String.valueOf(grab.get("num").getAsInt() + count));
                return;
            }
        }
        JsonObject item = store.flowerRose.deepCopy();
        item.addProperty("owner", user.uid);
        item.addProperty("num", count);
        item.getAsJsonObject("rucksackGrab").addProperty("num", String.valueOf(count));
        store.rucksack.add(item);
    }
}
