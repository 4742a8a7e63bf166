package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.IMHub;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;

/**
 * The live room's link-mic, PK and red packets (part of the backend stand-in, see LiveBackend): who may link the
 * host's mic and where a linked viewer pushes; the PK that hosts start, fanned out to both rooms' IM groups as the
 * server's system messages (normal_pkstart, normal_pkprocess, normal_pkfinal); red packets that a sender pays for
 * and each user grabs a share of once, by the room line that the IM service hands the server. A room is named by
 * its host's uid, which is also its IM group.
 */
public final class BackendRoomEventRoutes {
    private BackendRoomEventRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        backend.route("q101/privatemsglinkmac", request -> {
            User user = BackendLiveRoutes.user(store, request);
            if (!user.member && user.vipLevel == 0) {
                throw new ApiException(400, "成为会员后才能和主播连麦");
            }
            return new JsonObject();
        });
        backend.route("q101/linkpushurl", request -> {
            String host = request.param("uid");
            if (store.roomOf(host) == null) {
                throw new ApiException(404, "房间不存在");
            }
            JsonObject url = new JsonObject();
            url.addProperty("playUrl", "");
            url.addProperty("pushUrl", "rtmp://" + URI.create(store.baseUrl).getHost() + "/live/" + host + "_" + request.param("devId"));
            return url;
        });

        backend.route("q102/sendredpacket", request -> {
            User user = BackendLiveRoutes.user(store, request);
            int coin = request.intParam("coin");
            int num = request.intParam("num");
            if (coin <= 0 || num <= 0 || coin < num) {
                throw new ApiException(400, "每个红包至少1金币");
            }
            synchronized (store) {
                if (user.coin < coin) {
                    throw new ApiException(400, "金币不足");
                }
                user.coin -= coin;
                JsonObject packet = new JsonObject();
                packet.addProperty("flag", UUID.randomUUID().toString());
                packet.addProperty("endTS", System.currentTimeMillis() / 1000);
                packet.addProperty("host", request.param("host_uid"));
                packet.addProperty("coin", coin);
                packet.addProperty("num", num);
                packet.add("grabbers", new JsonArray());
                store.redpackets.add(packet);
                JsonObject model = new JsonObject();
                model.add("flag", packet.get("flag"));
                model.add("endTS", packet.get("endTS"));
                return model;
            }
        });
        IMHub.setGroupMessageCallback((groupId, msg) -> grab(store, msg));
    }

    /**
     * A grab is the room line 260 that carries an open packet's flag (what the room sends when a packet is tapped):
     * its sender gets a share of the coins, once per packet; a second grab or an empty packet gets nothing.
     */
    private static void grab(BackendStore store, TIMMessage msg) {
        if (!(msg.getElement(0) instanceof TIMCustomElem)) {
            return;
        }
        String flag;
        try {
            JsonObject command = JsonParser.parseString(
                    new String(((TIMCustomElem) msg.getElement(0)).getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (command.get("userAction").getAsInt() != 260) {
                return;
            }
            JsonObject line = JsonParser.parseString(command.get("actionParam").getAsString()).getAsJsonObject();
            flag = JsonParser.parseString(line.get("msg").getAsString()).getAsJsonObject().get("flag").getAsString();
        } catch (RuntimeException notALineWithFlag) {
            return;
        }
        synchronized (store) {
            JsonObject packet = store.redpackets.stream().filter(p -> p.get("flag").getAsString().equals(flag))
                    .findFirst().orElse(null);
            User user = packet == null ? null : store.userByUid(Integer.parseInt(msg.getSender()));
            if (user == null) {
                return;
            }
            JsonArray grabbers = packet.getAsJsonArray("grabbers");
            int left = packet.get("num").getAsInt() - grabbers.size();
            if (left == 0 || grabbers.contains(new JsonPrimitive(user.uid))) {
                return;
            }
            int coinLeft = packet.get("coin").getAsInt();
            int share = left == 1 ? coinLeft : coinLeft / left;
            packet.addProperty("coin", coinLeft - share);
            grabbers.add(user.uid);
            user.coin += share;
        }
    }

    /** Two hosts start a PK: both rooms are in it, and both rooms' groups hear normal_pkstart. */
    public static void startPk(String hostUid, String otherUid, BackendStore store) {
        store.roomOf(hostUid).addProperty("is_on_pk", 1);
        store.roomOf(otherUid).addProperty("is_on_pk", 1);
        for (String[] side : new String[][]{{hostUid, otherUid}, {otherUid, hostUid}}) {
            JsonObject data = new JsonObject();
            data.addProperty("again", false);
            data.addProperty("thisUid", side[0]);
            data.addProperty("otherUid", side[1]);
            push(side[0], "normal_pkstart", data);
        }
    }

    /** The shells each side has gained so far, to both rooms. */
    public static void pkProcess(String hostUid, int shell, String otherUid, int otherShell) {
        for (int side = 0; side < 2; side++) {
            JsonObject data = new JsonObject();
            data.add("thisUidData", pkSide(side == 0 ? hostUid : otherUid, side == 0 ? shell : otherShell));
            data.add("otherUidData", pkSide(side == 0 ? otherUid : hostUid, side == 0 ? otherShell : shell));
            push(side == 0 ? hostUid : otherUid, "normal_pkprocess", data);
        }
    }

    /** The PK is over (type 2): neither room is in it any more. */
    public static void endPk(String hostUid, String otherUid, BackendStore store) {
        for (String host : new String[]{hostUid, otherUid}) {
            store.roomOf(host).addProperty("is_on_pk", 0);
            JsonObject data = new JsonObject();
            data.addProperty("type", 2);
            data.addProperty("suid", "");
            push(host, "normal_pkfinal", data);
        }
    }

    private static JsonObject pkSide(String uid, int shell) {
        JsonObject side = new JsonObject();
        side.addProperty("uid", uid);
        side.addProperty("shell", shell);
        return side;
    }

    /** A system message into the room's group: Base64 of {type, msgBody: {data}}, as the rooms read it. */
    private static void push(String hostUid, String type, JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("msgBody", body.toString());
        byte[] notice = Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, hostUid, notice));
        TIMManager.deliverToGroup(hostUid, "admin", msg);
    }
}
