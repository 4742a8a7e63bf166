/*
 * Groups task entries into two lists, dailyTask and onceTask, each made of DailyTaskBean items.
 * Only the nested bean implements Serializable, so a single entry can go through Java
 * serialization but this outer holder cannot. Both lists stay null until their setters run. The
 * getters hand back the stored list itself, so a caller's edits to it reach this holder.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class DailyTask {

    private List<DailyTaskBean> dailyTask;
    private List<DailyTaskBean> onceTask;

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(List<DailyTaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public List<DailyTaskBean> getOnceTask() {
        return onceTask;
    }

    public void setOnceTask(List<DailyTaskBean> onceTask) {
        this.onceTask = onceTask;
    }

    /**
     * One task entry. complete, status and target are ints, while desc, flag, image, type and
     * award are strings. The sample pairs complete 1 with target 2, but nothing here relates the
     * two or caps complete at target.
     */
    public static class DailyTaskBean implements Serializable {
        /**
         * complete : 1
         * desc : 观看直播
         * flag : video
         * status : 0
         * target : 2
         * type : 1
         * award : 福分×5
         */

        private int complete;
        private String desc;
        private String flag;
        private String image;
        private int status;
        private int target;
        private String type;
        /**
         * These two start as empty strings, unlike the other string fields, so their getters
         * return "" rather than null when never set. A setter can still store null.
         */
        private String addcoin = "";
        private String addexp = "";
        private String award;
        private boolean is_time_span;

        public String getAddcoin() {
            return addcoin;
        }

        public void setAddcoin(String addcoin) {
            this.addcoin = addcoin;
        }

        public String getAddexp() {
            return addexp;
        }

        public void setAddexp(String addexp) {
            this.addexp = addexp;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }
    }
}
