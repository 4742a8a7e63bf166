/*
 * Holds the user's own guild as parsed data behind read-only getters. Every string field starts
 * non-null, so a view can show a value without a null check. Money, member counts and activity are
 * kept as strings, and member starts as an empty list.
 */
package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own guild: its data, members, money, member count and activity against the level's limits (…_one of
 * …_two), and whether it is stopped.
 */
public class GuildDetailsModel {
    private String organize_id = "";
    private String name = "";
    private String level = "";
    private String statement = "";
    private String owner = "";
    private String today_get = "0";
    private String salary = "0";
    /**
     * Counts default to "0" and their limits, the _two fields, default to "1", so an unfilled
     * model reads as 0 of 1 rather than 0 of 0.
     */
    private String membernum_one = "0";
    private String membernum_two = "1";
    private String all_active_one = "0";
    private String all_active_two = "1";
    private String today_active = "0";
    private String expend = "0";
    private String cover = "";
    private boolean is_stop;
    /**
     * Each entry carries only a uid, an avatar and a role type; it holds no name.
     */
    private List<MemberBean> member = new ArrayList<>();

    public String getOrganize_id() {
        return organize_id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getStatement() {
        return statement;
    }

    public String getOwner() {
        return owner;
    }

    public String getToday_get() {
        return today_get;
    }

    public String getSalary() {
        return salary;
    }

    public String getMembernum_one() {
        return membernum_one;
    }

    public String getMembernum_two() {
        return membernum_two;
    }

    public String getAll_active_one() {
        return all_active_one;
    }

    public String getAll_active_two() {
        return all_active_two;
    }

    public String getToday_active() {
        return today_active;
    }

    public String getExpend() {
        return expend;
    }

    public String getCover() {
        return cover;
    }

    public boolean isIs_stop() {
        return is_stop;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    /** A member: type 3 manager, 2 or 4 president, else a plain member. */
    public static class MemberBean {
        private String uid = "";
        private String avatar = "";
        /**
         * Defaults to 0 when unset, which falls under plain member.
         */
        private int type;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }
    }
}
