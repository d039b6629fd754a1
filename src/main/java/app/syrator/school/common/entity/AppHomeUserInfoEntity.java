/*
 * Carries the profile from that reply in one data object of five strings (name, phone, job, class
 * name and header), read through getters only.
 */
package app.syrator.school.common.entity;

/**
 * Reply of ST002001005000: the profile shown on the personal page and in the settings.
 */
public class AppHomeUserInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        private String phone;
        private String job;
        private String classname;
        private String header;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getJob() {
            return job;
        }

        public String getClassname() {
            return classname;
        }

        /**
         * The header picture address as received; no base address is added here.
         */
        public String getHeader() {
            return header;
        }
    }
}
