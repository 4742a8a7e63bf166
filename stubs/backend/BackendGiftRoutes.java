/*
 * Each handler is registered on the backend under an API path and builds a JSON answer from the
 * request's parameters, reading and changing the shared BackendStore. Most handlers first look up
 * the caller by the uid parameter and fail with 401 when no user has it. Failures are raised as
 * ApiException with a status and a message. Coins move through pay, backpack counts go down
 * through takeOut, and both recharge paths answer from an order that is appended to the store's
 * orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;
import backend.LiveBackend.Request;

/**
 * The gift, backpack, coin and recharge paths of the backend stand-in (part of the stand-in, see LiveBackend):
 * a gift debits the sender's coins and credits the receiver's income; backpack items are used up one by one;
 * a recharge makes an order that nothing here pays.
 */
final class BackendGiftRoutes {
    private BackendGiftRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // GiftService
        backend.route("q102/allgrab", request -> giftList(store, user(store, request), store.gifts));
        backend.route("v5/qiyu500/otherGrabList", request -> giftList(store, user(store, request), store.outGifts));
        backend.route("q100/kmvideobuygrab", request -> {
            User buyer = user(store, request);
            JsonObject gift = find(store.outGifts, "id", request.param("grabid"));
            if (gift == null) {
                throw new ApiException(404, "礼物不存在");
            }
            pay(store, buyer, request.param("auid"), gift.get("grab_price").getAsLong());
            return sendResult(buyer);
        });
        backend.route("v4/qiyu450/rucksack", request -> {
            User user = user(store, request);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.rucksack) {
                if (item.get("owner").getAsInt() == user.uid) {
                    JsonObject shown = item.deepCopy();
                    shown.remove("owner");
                    address(store, shown, "img");
                    if (shown.has("rucksackGrab")) {
                        address(store, shown.getAsJsonObject("rucksackGrab"), "img");
                    }
                    items.add(shown);
                }
            }
            return LiveBackend.Answer.list(items, 0, items.size());
        });
        backend.route("q101/useprop", request -> {
            User user = user(store, request);
            JsonObject prop = owned(store, user, "prid", request.param("prid"));
            if (prop == null || prop.has("rucksackGrab")) {
                throw new ApiException(404, "道具不存在");
            }
            takeOut(store, prop, prop, 1);
            return new JsonObject();
        });
        backend.route("q100/rucksackBuyGrab", request -> {
            User user = user(store, request);
            int num = request.intParam("num");
            JsonObject item = null;
            for (JsonObject candidate : store.rucksack) {
                if (candidate.get("owner").getAsInt() == user.uid && candidate.has("rucksackGrab")
                        && candidate.getAsJsonObject("rucksackGrab").get("grab_id").getAsString().equals(request.param("grabid"))) {
                    item = candidate;
                }
            }
            if (item == null || num <= 0 || num > item.getAsJsonObject("rucksackGrab").get("num").getAsInt()) {
                throw new ApiException(400, "背包礼物数量不足");
            }
            JsonObject grab = item.getAsJsonObject("rucksackGrab");
            takeOut(store, item, grab, num);
            store.income.merge(request.param("auid"), grab.get("grab_price").getAsLong() * num, Long::sum);
            JsonObject result = new JsonObject();
            result.addProperty("mutil", 0);
            result.addProperty("remainCoins", String.valueOf(user.coin));
            result.addProperty("showMsg", "");
            return result;
        });

        // RoomService
        backend.route("q100/sendandbuygift", request -> {
            User sender = user(store, request);
            JsonObject gift = find(store.gifts, "id", request.param("grabid"));
            if (gift == null) {
                throw new ApiException(404, "礼物不存在");
            }
            if (gift.get("look").getAsBoolean()) {
                throw new ApiException(403, "该礼物尚未解锁");
            }
            int num = request.intParam("num");
            if (num <= 0) {
                throw new ApiException(400, "参数错误: num");
            }
            pay(store, sender, request.param("auid"), gift.get("grab_price").getAsLong() * num);
            return sendResult(sender);
        });
        backend.route("q101/mycoinremain", request -> {
            JsonObject coin = new JsonObject();
            coin.addProperty("coin_ramin", String.valueOf(user(store, request).coin));
            return coin;
        });
        backend.route("q101/switchstate", request -> {
            JsonObject answer = new JsonObject();
            JsonElement on = store.switches.get(request.param("name"));
            answer.addProperty("switchs", on != null && on.getAsBoolean());
            return answer;
        });
        backend.route("q101/isopengeneral", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_open_general", store.openGeneral);
            return answer;
        });

        // ConfigService (recharge)
        backend.route("activity/getRechargeList", request -> {
            user(store, request);
            return LiveBackend.Answer.list(store.rechargeList, 0, store.rechargeList.size());
        });
        backend.route("alipay/submitorder", request -> {
            JsonObject order = order(store, request, "alipay");
            JsonObject answer = new JsonObject();
            answer.addProperty("mdata", "out_trade_no=" + order.get("id").getAsString() + "&total_amount="
                    + order.get("rmb").getAsString());
            return answer;
        });
        backend.route("wxpay/wxpaytradeapi", request -> {
            JsonObject order = order(store, request, "wxpay");
            JsonObject answer = new JsonObject();
            answer.addProperty("appid", "wx_live");
            answer.addProperty("partnerid", "live");
            answer.addProperty("prepayid", order.get("id").getAsString());
            answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", "");
            return answer;
        });
    }

    private static User user(BackendStore store, Request request) {
        User user = store.userByUid(request.intParam("uid"));
        if (user == null) {
            throw new ApiException(401, "请重新登录");
        }
        return user;
    }

    /** Moves price coins from the sender to the receiver's income; fails when the sender has too few. */
    static synchronized void pay(BackendStore store, User sender, String receiverUid, long price) {
        if (receiverUid.isEmpty() || receiverUid.equals(String.valueOf(sender.uid))) {
            throw new ApiException(400, "不能给自己赠送礼物");
        }
        if (sender.coin < price) {
            throw new ApiException(402, "金币余额不足");
        }
        sender.coin -= price;
        store.income.merge(receiverUid, price, Long::sum);
    }

    /** A send's result as the rooms read it (GiftAnimationModel.DataBean). */
    static JsonObject sendResult(User sender) {
        JsonObject data = new JsonObject();
        data.addProperty("remainCoins", String.valueOf(sender.coin));
        data.addProperty("mutil", "");
        data.addProperty("showMsg", "");
        return data;
    }

    private static JsonObject giftList(BackendStore store, User user, List<JsonObject> gifts) {
        JsonArray grabs = new JsonArray();
        for (JsonObject gift : gifts) {
            JsonObject shown = gift.deepCopy();
            address(store, shown, "img");
            address(store, shown, "svga");
            grabs.add(shown);
        }
        JsonObject model = new JsonObject();
        model.add("grabs", grabs);
        JsonArray quantities = new JsonArray();
        store.giftQuantities.forEach(quantities::add);
        model.add("multiLick", quantities);
        model.addProperty("secretImage", store.address("/static/avatar.png"));
        model.addProperty("viplevel", user.vipLevel);
        model.addProperty("member", user.member);
        return model;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject owned(BackendStore store, User user, String key, String value) {
        for (JsonObject item : store.rucksack) {
            if (item.get("owner").getAsInt() == user.uid && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Takes count out of the item's num (the counter lives in counted); an item used up leaves the backpack. */
    private static synchronized void takeOut(BackendStore store, JsonObject item, JsonObject counted, int count) {
        int left = counted.get("num").getAsInt() - count;
        if (left <= 0) {
            store.rucksack.remove(item);
        } else {
            if (counted == item) {
                counted.addProperty("num", left);
            } else {
                counted.addProperty("num", String.valueOf(left));
            }
        }
    }

    private static void address(BackendStore store, JsonObject item, String key) {
        if (item.has(key)) {
            item.addProperty(key, store.address(item.get(key).getAsString()));
        }
    }

    private static JsonObject order(BackendStore store, Request request, String way) {
        user(store, request);
        JsonObject amount = find(store.rechargeList, "cid", request.param("cid"));
        if (amount == null) {
            throw new ApiException(404, "充值金额不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("uid", request.param("uid"));
        order.addProperty("cid", request.param("cid"));
        order.addProperty("rmb", amount.get("rmb").getAsString());
        order.addProperty("coins", amount.get("coins").getAsString());
        order.addProperty("way", way);
        order.addProperty("type", request.param("type"));
        order.addProperty("paid", false);
        synchronized (store.orders) {
            store.orders.add(order);
        }
        return order;
    }
}
