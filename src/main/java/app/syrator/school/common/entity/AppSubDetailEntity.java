/*
 * Holds one course: success and msg, and under data its name, room, week time, number, teacher ids
 * and student list, plus the flags that pick what the rating part shows. flg and dateflg are text,
 * so they are compared with "1" as strings, not as numbers.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001004001, one course: its students, the own score (flg "1") or whether
 * it may be rated now (dateflg "1").
 */
public class AppSubDetailEntity {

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

        private String name;
        private String room;
        private String weektime;
        private String number;
        /**
         * Teacher ids come as one string as received; this class does not split it.
         */
        private String teacherids;
        /**
         * Only a name is kept per student. A null list means it was never filled.
         */
        private List<StudentlistBean> studentlist;
        private String flg;
        /**
         * Score and evaluate are text as received; nothing here checks them against flg.
         */
        private String score;
        private String evaluate;
        private String dateflg;

        public String getName() {
            return name;
        }

        public String getRoom() {
            return room;
        }

        public String getWeektime() {
            return weektime;
        }

        public String getNumber() {
            return number;
        }

        public String getTeacherids() {
            return teacherids;
        }

        public List<StudentlistBean> getStudentlist() {
            return studentlist;
        }

        public String getFlg() {
            return flg;
        }

        public String getScore() {
            return score;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getDateflg() {
            return dateflg;
        }

        public static class StudentlistBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
