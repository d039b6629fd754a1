package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001003004, the people one can chat with; data is a list.
 */
public class AppImPeopleEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String salksession;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSalksession() {
            return salksession;
        }
    }
}
