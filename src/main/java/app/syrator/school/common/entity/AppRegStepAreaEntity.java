/*
 * Holds one level of places under data.msg, each entry a code and a name. The same class serves
 * all three levels, so a reply carries provinces, cities or districts depending on which was asked
 * for.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005103, 104 and 105: provinces, cities or districts in data.msg.
 */
public class AppRegStepAreaEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MsgBean> msg;

        public List<MsgBean> getMsg() {
            return msg;
        }

        public static class MsgBean {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
