/*
 * Maps the message and payload sent when a PK session ends. DataBean holds the result type, an
 * abnormal flag, a timeout, a suid string, and two side records, each with an int shell and an int
 * uid. All nested classes are static, so they can be created without an outer instance, and
 * setters store values unchanged.
 */
package com.galmeto.base.bean;

public class ServicePkEndBean{

    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * An int flag rather than a boolean; it reads 0 until set.
         */
        private int is_abnormal;//是否为异常类型
        /**
         * shellOne and shellTwo use two separate classes with the same fields, so a ShellOneBean
         * can't be assigned to shellTwo without copying shell and uid across.
         */
        private ShellOneBean shellOne;
        private ShellTwoBean shellTwo;
        /**
         * suid is a String, while the uid fields in the shell beans are ints.
         */
        private String suid;
        private int timeout;
        private int type; //1 团队主题  2团队PK值 3连胜狂魔 4逆天反杀

        public int getIs_abnormal() {
            return is_abnormal;
        }

        public ShellOneBean getShellOne() {
            return shellOne;
        }

        public ShellTwoBean getShellTwo() {
            return shellTwo;
        }

        public String getSuid() {
            return suid;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getType() {
            return type;
        }

        public void setIs_abnormal(int is_abnormal) {
            this.is_abnormal = is_abnormal;
        }

        public void setShellOne(ShellOneBean shellOne) {
            this.shellOne = shellOne;
        }

        public void setShellTwo(ShellTwoBean shellTwo) {
            this.shellTwo = shellTwo;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Holds the first side's shell and uid; both read 0 until set.
         */
        public static class ShellOneBean {

            private int shell;
            private int uid;

            public int getShell() {
                return shell;
            }

            public int getUid() {
                return uid;
            }

            public void setShell(int shell) {
                this.shell = shell;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        public static class ShellTwoBean {

            private int shell;
            private int uid;

            public int getShell() {
                return shell;
            }

            public int getUid() {
                return uid;
            }

            public void setShell(int shell) {
                this.shell = shell;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
