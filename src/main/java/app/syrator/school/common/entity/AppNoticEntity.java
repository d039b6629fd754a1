/*
 * Holds the notice list under data.messagelist, each entry giving department, time, title and url
 * as strings. The list stays null until filled, so a screen should check it before use.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001003000, the notice list.
 */
public class AppNoticEntity {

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

            private String dept;
            private String time;
            private String title;
            /**
             * Kept as received; opening it is left to the screen.
             */
            private String url;

            public String getDept() {
                return dept;
            }

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
