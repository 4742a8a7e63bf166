/*
 * Holds a user's editable profile: numeric id, nickname, avatar, age, sex, vip level, sign, voice
 * data, two check flags, last guard month and a remaining edit count. A nested LevelBean carries
 * lev, exp and nextexp. The class has only getters and setters, so any range or parsing rules live
 * with its callers.
 */
package com.galmeto.base.bean;

public class EditInfoBean {


    /**
     * age : 12
     * sex : 1
     * level : {"lev":3,"exp":409,"nextexp":600}
     * vip_level : 0
     * sign :
     * voice_time : 6
     * is_check : false
     * voice_check : false
     * last_guards_month :
     * remain_edit_num : 3
     */

    private int id;
    /**
     * Stays null until set.
     */
    private String nickname;
    private String avatar;
    /**
     * The sample shows numbers for age, sex, vip_level and voice_time, yet these fields are
     * Strings. A caller needing numbers must parse them and handle null or empty text, as the
     * empty sign sample suggests.
     */
    private String age;
    private String sex;
    /**
     * Nested object that stays null until setLevel runs. Callers reading lev or exp should check
     * it first.
     */
    private LevelBean level;
    private String vip_level;
    private String sign;
    private String voice;
    private String voice_time;
    /**
     * Both flags default to false.
     */
    private boolean is_check;
    private boolean voice_check;
    private String last_guards_month;
    /**
     * Defaults to 0. The sample shows 3, and no method here decrements or bounds it.
     */
    private int remain_edit_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean isVoice_check() {
        return voice_check;
    }

    public void setVoice_check(boolean voice_check) {
        this.voice_check = voice_check;
    }

    public String getLast_guards_month() {
        return last_guards_month;
    }

    public void setLast_guards_month(String last_guards_month) {
        this.last_guards_month = last_guards_month;
    }

    public int getRemain_edit_num() {
        return remain_edit_num;
    }

    public void setRemain_edit_num(int remain_edit_num) {
        this.remain_edit_num = remain_edit_num;
    }

    /**
     * Level data holding three ints. With the sample lev 3, exp 409 and nextexp 600, any progress
     * such as 409 out of 600 must be computed by the caller.
     */
    public static class LevelBean {
        /**
         * lev : 3
         * exp : 409
         * nextexp : 600
         */

        private int lev;
        private int exp;
        private int nextexp;

        public int getLev() {
            return lev;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getNextexp() {
            return nextexp;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }
    }
}
