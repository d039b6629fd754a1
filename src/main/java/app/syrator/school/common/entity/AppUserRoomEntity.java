/*
 * Maps the dorm reply: data holds classname, address, job and tel, plus a list of students, each
 * with name, tel, job and header. The same key names appear at both levels, so the outer getTel
 * belongs to data and StudentlistBean.getTel to one student.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005002, the own dorm room and its students.
 */
public class AppUserRoomEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String classname;
        private String address;
        private String job;
        private String tel;
        private List<StudentlistBean> studentlist;

        public String getClassname() {
            return classname;
        }

        public String getAddress() {
            return address;
        }

        public String getJob() {
            return job;
        }

        public String getTel() {
            return tel;
        }

        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        /**
         * Not the class reply's StudentlistBean of the same simple name: this one adds job, so
         * imports must name the right outer class.
         */
        public static class StudentlistBean {

            private String name;
            private String tel;
            private String job;
            private String header;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getJob() {
                return job;
            }

            public String getHeader() {
                return header;
            }
        }
    }
}
