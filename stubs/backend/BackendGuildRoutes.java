/*
 * Handlers registered on the backend by path read and change the store's guilds, guild levels,
 * users and youth passwords. A guild is found by the uid that matches a user's organizeId, and a
 * missing one gives 404. Its members are the users with that organizeId, and its limits come from
 * the guildLevels entry of the same level. Upgrade, disband and edit are refused with 403 unless
 * the caller's guildRole is the president role. Leaving clears a user's guild fields and quits its
 * IM group through IMHub.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMHub;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStore.User;
import backend.LiveBackend.ApiException;

/**
 * The paths of the user's own guild (details, upgrade, disband, leave, its data) and of youth mode (part of the
 * backend stand-in, see LiveBackend).
 */
final class BackendGuildRoutes {
    /** The role of a member in the details' member list. */
    private static final int MEMBER_TYPE_MEMBER = 1;
    private static final int MEMBER_TYPE_PRESIDENT = 2;
    private static final int MEMBER_TYPE_MANAGER = 3;
    private static final int ROLE_PRESIDENT = 1;
    private static final int ROLE_MANAGER = 2;

    private BackendGuildRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // GuildService
        backend.route("q102/myorganizeinfo", request -> {
            User me = BackendLiveRoutes.user(store, request);
            JsonObject guild = guild(store, me.organizeId);
            JsonObject level = level(store, guild.get("level").getAsInt());
            List<User> members = members(store, guild);
            JsonObject details = new JsonObject();
            details.addProperty("organize_id", guild.get("uid").getAsString());
            details.addProperty("name", guild.get("name").getAsString());
            details.addProperty("level", guild.get("level").getAsString());
            details.addProperty("statement", guild.get("statement").getAsString());
            details.addProperty("owner", store.userByUid(guild.get("owner").getAsInt()).nickname);
            details.addProperty("today_get", guild.get("todayGet").getAsString());
            details.addProperty("salary", level.get("salary").getAsString());
            details.addProperty("membernum_one", String.valueOf(members.size()));
            details.addProperty("membernum_two", level.get("members").getAsString());
            details.addProperty("all_active_one", guild.get("activeTotal").getAsString());
            details.addProperty("all_active_two", level.get("active").getAsString());
            details.addProperty("today_active", guild.get("activeToday").getAsString());
            details.addProperty("expend", level.get("expend").getAsString());
            details.addProperty("cover", store.address(guild.get("cover").getAsString()));
            // stopped when the day's upkeep is more than the guild's activity
            details.addProperty("is_stop", guild.get("activeTotal").getAsInt() < level.get("expend").getAsInt());
            JsonArray list = new JsonArray();
            for (User member : members) {
                JsonObject item = new JsonObject();
                item.addProperty("uid", String.valueOf(member.uid));
                item.addProperty("avatar", store.address(member.avatar));
                item.addProperty("type", member.guildRole == ROLE_PRESIDENT ? MEMBER_TYPE_PRESIDENT
                        : member.guildRole == ROLE_MANAGER ? MEMBER_TYPE_MANAGER : MEMBER_TYPE_MEMBER);
                list.add(item);
            }
            details.add("member", list);
            return details;
        });
        backend.route("q102/upgradeorganize", request -> {
            JsonObject guild = presidentsGuild(store, BackendLiveRoutes.user(store, request));
            int next = guild.get("level").getAsInt() + 1;
            if (store.guildLevels.stream().noneMatch(level -> level.get("level").getAsInt() == next)) {
                throw new ApiException(400, "公会已是最高等级");
            }
            int needed = level(store, next - 1).get("active").getAsInt();
            if (guild.get("activeTotal").getAsInt() < needed) {
                throw new ApiException(400, "总活跃度不足，无法升级");
            }
            guild.addProperty("activeTotal", guild.get("activeTotal").getAsInt() - needed);
            guild.addProperty("level", String.valueOf(next));
            return new JsonObject();
        });
        backend.route("q102/destroyorganize", request -> {
            JsonObject guild = presidentsGuild(store, BackendLiveRoutes.user(store, request));
            members(store, guild).forEach(BackendGuildRoutes::leave);
            store.guilds.remove(guild);
            return new JsonObject();
        });
        backend.route("q102/leaveorganizemember", request -> {
            JsonObject guild = guild(store, request.param("organize_id"));
            User member = store.userByUid(request.intParam("leave_id"));
            if (member == null || !member.organizeId.equals(request.param("organize_id"))) {
                throw new ApiException(400, "不是该公会成员");
            }
            if (member.guildRole == ROLE_PRESIDENT) {
                throw new ApiException(400, "会长不能退出公会，请解散公会");
            }
            leave(member);
            guild.addProperty("membernum", String.valueOf(members(store, guild).size()));
            return new JsonObject();
        });
        backend.route("q102/editorganizedatum", request -> {
            JsonObject guild = presidentsGuild(store, BackendLiveRoutes.user(store, request));
            if (request.param("name").trim().isEmpty()) {
                throw new ApiException(400, "请输入公会名称");
            }
            guild.addProperty("name", request.param("name").trim());
            guild.addProperty("cover", request.param("cover"));
            guild.addProperty("statement", request.param("statement"));
            JsonObject saved = new JsonObject();
            saved.addProperty("organize_id", guild.get("uid").getAsString());
            return saved;
        });
        backend.route("q102/organizeinfo", request -> {
            JsonObject guild = guild(store, request.param("organize_id"));
            JsonObject info = new JsonObject();
            info.addProperty("organize_id", guild.get("uid").getAsString());
            info.addProperty("name", guild.get("name").getAsString());
            info.addProperty("cover", store.address(guild.get("cover").getAsString()));
            info.addProperty("statement", guild.has("statement") ? guild.get("statement").getAsString() : "");
            return info;
        });

        // UserService (youth mode)
        backend.route("q101/closeadolescent", request -> {
            User me = BackendLiveRoutes.user(store, request);
            Integer password = store.youthPasswords.get(String.valueOf(me.uid));
            if (password == null || password != request.intParam("password")) {
                throw new ApiException(400, "密码错误");
            }
            store.youthPasswords.remove(String.valueOf(me.uid));
            return new JsonObject();
        });
    }

    private static JsonObject guild(BackendStore store, String organizeId) {
        return store.guilds.stream().filter(guild -> guild.get("uid").getAsString().equals(organizeId))
                .findFirst().orElseThrow(() -> new ApiException(404, "公会不存在"));
    }

    private static JsonObject presidentsGuild(BackendStore store, User user) {
        JsonObject guild = guild(store, user.organizeId);
        if (user.guildRole != ROLE_PRESIDENT) {
            throw new ApiException(403, "只有会长可以这样做");
        }
        return guild;
    }

    private static JsonObject level(BackendStore store, int level) {
        return store.guildLevels.stream().filter(l -> l.get("level").getAsInt() == level).findFirst()
                .orElseThrow(() -> new ApiException(500, "公会等级错误"));
    }

    private static List<User> members(BackendStore store, JsonObject guild) {
        return store.users.stream().filter(user -> user.organizeId.equals(guild.get("uid").getAsString()))
                .collect(Collectors.toList());
    }

    /** The member leaves the guild and, as the server does, its IM group. */
    private static void leave(User member) {
        IMHub.quitGroup(String.valueOf(member.uid), member.groupId);
        member.organizeId = "";
        member.groupId = "";
        member.guildRole = 0;
    }
}
