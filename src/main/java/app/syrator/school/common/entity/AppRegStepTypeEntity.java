/*
 * Holds every enrolment choice list from that reply, each a list under data keyed by its number.
 * Lists 2 to 7 share EnumerationBean, a plain itemname and itemvalue pair, while list 9 uses
 * EnumerationList9Bean, which adds a category. AppAllTypeEntity reads list 8 of the same reply, so
 * this class holds no field for it.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005106 as read by the enrolment steps: the choice lists (2 domicile
 * type, 3 residence type, 4 abitur type, 5 nation, 6 political status, 7 sex, 9 learning field). itemname is
 * sent back to the server, itemvalue is shown.
 */
public class AppRegStepTypeEntity {

    /**
     * Success and msg are kept as text at the top of the reply.
     */
    private String success;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each list stays null until filled, so a screen should check it before building its
         * choices.
         */
        private List<EnumerationBean> enumerationList2;
        private List<EnumerationBean> enumerationList3;
        private List<EnumerationBean> enumerationList4;
        private List<EnumerationBean> enumerationList5;
        private List<EnumerationBean> enumerationList6;
        private List<EnumerationBean> enumerationList7;
        private List<EnumerationList9Bean> enumerationList9;

        public List<EnumerationBean> getEnumerationList2() {
            return enumerationList2;
        }

        public List<EnumerationBean> getEnumerationList3() {
            return enumerationList3;
        }

        public List<EnumerationBean> getEnumerationList4() {
            return enumerationList4;
        }

        public List<EnumerationBean> getEnumerationList5() {
            return enumerationList5;
        }

        public List<EnumerationBean> getEnumerationList6() {
            return enumerationList6;
        }

        public List<EnumerationBean> getEnumerationList7() {
            return enumerationList7;
        }

        public List<EnumerationList9Bean> getEnumerationList9() {
            return enumerationList9;
        }

        /**
         * Shared by lists 2 to 7, so code reading any of them can handle the entries the same way.
         */
        public static class EnumerationBean {

            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }

        public static class EnumerationList9Bean {

            private String itemname;
            private String itemvalue;
            /**
             * Only list 9 has a category; this class keeps it as text and does no filtering by it.
             */
            private String category;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }

            public String getCategory() {
                return category;
            }
        }
    }
}
