package backend;

import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The live room chat's server side (part of the backend stand-in, see LiveBackend): what the server fans out
 * to the rooms goes into the IM hub's broadcast group as a group system notice, Base64 of {type, msgBody}.
 */
public final class BackendRoomChatRoutes {

    /** The IM group every room's viewers join for the server's notices. */
    static final String BIG_GROUP = "@TGS#broadcast";

    private BackendRoomChatRoutes() {
    }

    /** Posts a system notice of the given type to every room. */
    public static void systemNotice(String type, String msgBody) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("msgBody", msgBody);
        byte[] data = Base64.getEncoder().encode(notice.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, BIG_GROUP, data));
        TIMManager.deliverToGroup(BIG_GROUP, "admin", message);
    }
}
