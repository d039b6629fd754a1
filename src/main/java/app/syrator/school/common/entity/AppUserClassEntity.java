/*
 * Maps the class reply onto nested holders: data carries the class name, the teacher and the
 * teacher's phone, plus a list of student rows with name, phone and picture. Values stay as the
 * server's text, and nothing here converts or checks them.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005001, the own class and its students.
 */
public class AppUserClassEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String classname;
        private String teacher;
        private String teacherphone;
        private List<StudentlistBean> studentlist;

        public String getClassname() {
            return classname;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getTeacherphone() {
            return teacherphone;
        }

        /**
         * Null, not an empty list, when the reply lacks the studentlist key, so check it before
         * looping.
         */
        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        public static class StudentlistBean {

            private String name;
            private String tel;
            private String header;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getHeader() {
                return header;
            }
        }
    }
}
