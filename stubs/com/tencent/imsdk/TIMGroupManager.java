/*
 * Stand-in for the Tencent IM SDK's TIMGroupManager (legacy TIM API): joining a group in the in-process
 * hub for the user logged in on TIMManager.getInstance(), and the members of a group. Every join is granted
 * at once (no approval); a group exists once someone joins it; joining again succeeds; quitting ends the
 * membership.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String self = TIMManager.getInstance().loginUser();
        if (self == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (groupId == null || groupId.isEmpty()) {
            IMHub.fail(callBack, IMHub.ERR_INVALID_PARAM, "group id is empty");
            return;
        }
        IMHub.joinGroup(self, groupId);
        IMHub.succeed(callBack);
    }

    /** The group's members, in no particular order; none for a group nobody joined. */
    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        if (TIMManager.getInstance().loginUser() == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        for (String user : IMHub.members(groupId)) {
            members.add(new TIMGroupMemberInfo(user));
        }
        IMHub.succeed(callBack, members);
    }

    /** Leaves the group; the user gets its messages no more. */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        String self = TIMManager.getInstance().loginUser();
        if (self == null) {
            IMHub.fail(callBack, IMHub.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        IMHub.quitGroup(self, groupId);
        IMHub.succeed(callBack);
    }
}
