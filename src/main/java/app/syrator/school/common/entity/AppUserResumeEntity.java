/*
 * Maps the career reply: data holds one list, and each entry carries id, experience, the studydata
 * span, school and move, all as text. Splitting studydata on "~" yields the two ends, but a value
 * without the separator yields a single part, so check the array length.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005009, the school career; studydata is "start~end".
 */
public class AppUserResumeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ExplistBean> explist;

        /**
         * Null when the key is missing.
         */
        public List<ExplistBean> getExplist() {
            return explist;
        }

        public static class ExplistBean {

            private String id;
            private String experience;
            private String studydata;
            private String school;
            private String move;

            public String getId() {
                return id;
            }

            public String getExperience() {
                return experience;
            }

            public String getStudydata() {
                return studydata;
            }

            public String getSchool() {
                return school;
            }

            public String getMove() {
                return move;
            }
        }
    }
}
