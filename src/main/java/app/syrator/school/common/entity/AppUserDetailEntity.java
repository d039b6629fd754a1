/*
 * Carries the personal file reply: success and msg as text at the top, and under data seventeen
 * text fields of one person's record. Nothing is parsed or checked here, so dates and codes stay
 * in whatever form the server sends. Only getters exist, and each field name has to equal its JSON
 * key, so renaming a field, even an odd one such as pliceoffice, breaks the mapping.
 */
package app.syrator.school.common.entity;

/**
 * Reply of ST002001005007, the personal file.
 */
public class AppUserDetailEntity {

    /**
     * Success is kept as text, not a boolean, so callers compare strings rather than test a flag.
     */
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
     * The outer getData returns null when the reply has no data key, so guard it before reading
     * any of these getters.
     */
    public static class DataBean {

        private String name;
        private String sex;
        private String birthdate;
        private String cardtype;
        private String cardcode;
        private String race;
        private String political;
        private String country;
        private String birthcode;
        private String hometowncode;
        private String accountcode;
        private String fromsrc;
        private String accounttype;
        private String residencetype;
        private String address;
        private String pliceoffice;
        private String train;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getCardtype() {
            return cardtype;
        }

        public String getCardcode() {
            return cardcode;
        }

        public String getRace() {
            return race;
        }

        public String getPolitical() {
            return political;
        }

        public String getCountry() {
            return country;
        }

        public String getBirthcode() {
            return birthcode;
        }

        public String getHometowncode() {
            return hometowncode;
        }

        public String getAccountcode() {
            return accountcode;
        }

        public String getFromsrc() {
            return fromsrc;
        }

        public String getAccounttype() {
            return accounttype;
        }

        public String getResidencetype() {
            return residencetype;
        }

        public String getAddress() {
            return address;
        }

        public String getPliceoffice() {
            return pliceoffice;
        }

        public String getTrain() {
            return train;
        }
    }
}
