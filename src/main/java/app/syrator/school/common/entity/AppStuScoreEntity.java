/*
 * Holds the scores of one term as a list, each entry giving the course id, date, name and results
 * as strings.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005020, the scores of a term; data is a list.
 */
public class AppStuScoreEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String learningcourse_id;
        private String date;
        private String name;
        /**
         * Results are text, so a mark that is not a number can be held as well; nothing here
         * parses it.
         */
        private String results;

        public String getLearningcourse_id() {
            return learningcourse_id;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getResults() {
            return results;
        }
    }
}
