/*
 * Maps one application: success and msg at the top, then under data the name, time, title, the due
 * step number and a list of review steps, each with id, thesequence, status, from and name. To
 * find the due step, match a step's thesequence with sequencenumber; both are strings, so compare
 * them as text or parse both.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005003 with id: one application and its review steps;
 * sequencenumber names the step that is due.
 */
public class AppWorkApplyEntity {

    private String success;
    private String msg;
    private DataBean data;

    /**
     * Returns the success text as a String, so it cannot be used directly as a condition.
     */
    public String isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String time;
        private String title;
        private String sequencenumber;
        private List<ReviewBean> review;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getSequencenumber() {
            return sequencenumber;
        }

        public List<ReviewBean> getReview() {
            return review;
        }

        public static class ReviewBean {

            private String id;
            private String thesequence;
            private String status;
            /**
             * Named from to match its JSON key; from is not a Java keyword, so the name compiles.
             */
            private String from;
            private String name;

            public String getId() {
                return id;
            }

            public String getThesequence() {
                return thesequence;
            }

            public String getStatus() {
                return status;
            }

            public String getFrom() {
                return from;
            }

            public String getName() {
                return name;
            }
        }
    }
}
