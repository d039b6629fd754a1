/*
 * Holds the own applications under data.messagelist, each with an id, a summary and a status, all
 * strings.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005005, the own applications.
 */
public class AppUserApplyEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {

            private String id;
            private String summary;
            /**
             * Status is kept as text; the screen that shows it decides what each value means.
             */
            private String status;

            public String getId() {
                return id;
            }

            public String getSummary() {
                return summary;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
