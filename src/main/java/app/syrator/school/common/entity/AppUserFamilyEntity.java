/*
 * Maps the family reply: data holds one list, and each entry describes a member with id, relation,
 * name, identity code, phone, address, member type and the liveatcompany flag. Every value, the
 * flag included, is text, so code that reads the flag has to match strings rather than parse a
 * number or boolean.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005008, the family members; liveatcompany is "1" or "0".
 */
public class AppUserFamilyEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FamilymemberlistBean> familymemberlist;

        public List<FamilymemberlistBean> getFamilymemberlist() {
            return familymemberlist;
        }

        public static class FamilymemberlistBean {

            private String id;
            private String relation;
            private String name;
            private String personidcode;
            private String mobilenumber;
            /**
             * Compare it as "1".equals(value), so that a null left by a missing key does not
             * throw.
             */
            private String liveatcompany;
            private String familymembertype;
            private String address;

            public String getId() {
                return id;
            }

            public String getRelation() {
                return relation;
            }

            public String getName() {
                return name;
            }

            public String getPersonidcode() {
                return personidcode;
            }

            public String getMobilenumber() {
                return mobilenumber;
            }

            public String getLiveatcompany() {
                return liveatcompany;
            }

            public String getFamilymembertype() {
                return familymembertype;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
