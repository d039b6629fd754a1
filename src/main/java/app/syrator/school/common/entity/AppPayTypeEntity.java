/*
 * Holds the pay items under data.list, each with an id and a name.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005018, the pay items.
 */
public class AppPayTypeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Id and name are both text, read through getters only; no setters exist, so nothing
             * in the app changes them after filling.
             */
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
}
