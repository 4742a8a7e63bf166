package com.galmeto.base.bean;

import java.util.List;

/**
 * The noble tiers (viphonor.honor, lowest first) and the user's own: honor (their tier and its expiry in seconds),
 * keep (what keeping it costs a month) and rechargeMoney (recharged this month).
 */
public class ViphonorModel {
    private ViphonorBean viphonor;
    private UserHonorBean honor;
    private String keep;
    private String rechargeMoney;

    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public UserHonorBean getHonor() {
        return honor;
    }

    public String getKeep() {
        return keep;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public static class ViphonorBean {
        private List<HonorBean> honor;

        public List<HonorBean> getHonor() {
            return honor;
        }

        /** A tier: its level, icon, name and the month's recharge it needs. */
        public static class HonorBean {
            private String level;
            private String img;
            private String honor;
            private String base_recharge;

            public String getLevel() {
                return level;
            }

            public String getImg() {
                return img;
            }

            public String getHonor() {
                return honor;
            }

            public String getBase_recharge() {
                return base_recharge;
            }
        }
    }

    public static class UserHonorBean {
        private String vip_level;
        private String honor;
        private String expire_time;

        public String getVip_level() {
            return vip_level;
        }

        public String getHonor() {
            return honor;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
