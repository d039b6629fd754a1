/*
 * Holds a push message: success, a data object with user id, type, id, url and talk session name,
 * and the raw text in json. json is the only field with a setter, so it is the one value the app
 * can put on the object after it is created.
 */
package app.syrator.school.common.entity;

/**
 * A custom push message. json keeps the raw message text the entity was parsed from.
 */
public class AppPushEntity {

    private String success;
    private String json;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userid;
        private String type;
        private String id;
        private String url;
        private String talksessionName;

        public String getUserid() {
            return userid;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTalksessionName() {
            return talksessionName;
        }
    }
}
