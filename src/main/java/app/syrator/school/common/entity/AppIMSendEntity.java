package app.syrator.school.common.entity;

/**
 * Reply of ST002001003002, sending a chat message: data.id is the conversation id.
 */
public class AppIMSendEntity {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
