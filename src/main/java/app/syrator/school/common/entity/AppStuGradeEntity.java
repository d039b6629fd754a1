package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005019, the terms with grades; data is a list.
 */
public class AppStuGradeEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
