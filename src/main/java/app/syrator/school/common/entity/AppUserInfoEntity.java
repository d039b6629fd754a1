/*
 * Maps the log-in reply: success and msg as text at the top level, and under data seven text
 * fields of the user's profile, ids included. No numbers are parsed, so userid and classid stay
 * strings and usertype must be compared as text.
 */
package app.syrator.school.common.entity;

/**
 * Reply of log-in (ST002001001000): success, msg and the user's profile in data.
 */
public class AppUserInfoEntity {

    private String success;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Absent when the reply has no data key, in which case getData returns null.
     */
    public static class DataBean {

        private String userid;
        private String username;
        private String phone;
        private String header;
        private String classid;
        private String usertype;
        private String job;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeader() {
            return header;
        }

        public String getClassid() {
            return classid;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getJob() {
            return job;
        }
    }
}
