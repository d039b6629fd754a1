/*
 * Maps the list of family member kinds under data, with success and msg as text beside it; each
 * entry pairs an itemname with an itemvalue, and both are text.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005100, the kinds of family member.
 */
public class AppUserFamilyAddTypeEntity {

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
         * Null when the key is missing, so code that fills a choice list from it needs a null
         * check.
         */
        private List<FamilymembertypelistBean> familymembertypelist;

        public List<FamilymembertypelistBean> getFamilymembertypelist() {
            return familymembertypelist;
        }

        public static class FamilymembertypelistBean {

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
