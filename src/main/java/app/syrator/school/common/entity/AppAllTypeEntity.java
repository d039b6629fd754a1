/*
 * Holds the kinds-of-school choice list from that reply as read-only fields: success and msg at
 * the top, and under data the enumerationList8 entries, each pairing an itemname with an
 * itemvalue.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005106 as read by the school career forms (kinds of school).
 */
public class AppAllTypeEntity {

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
         * Only list 8 is kept here. The field stays null until filled, so callers should check it
         * before looping.
         */
        private List<EnumerationList8Bean> enumerationList8;

        public List<EnumerationList8Bean> getEnumerationList8() {
            return enumerationList8;
        }

        public static class EnumerationList8Bean {

            private String itemname;
            private String itemvalue;

            public String getItemname() {
                return itemname;
            }

            public String getItemvalue() {
                return itemvalue;
            }
        }
    }
}
