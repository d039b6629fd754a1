/*
 * Holds the own leave-school forms under data.messagelist. Each entry gives where the student
 * stays (province, city, district, street and place), then the leave status, the start and end
 * times and the reason, all as strings.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005022, the own leave-school forms.
 */
public class AppUserApplyLeaveEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {

            /**
             * The address comes in five parts. A screen that shows one address has to join them
             * itself, and any part can be null if it was never filled.
             */
            private String stayprovince;
            private String staycity;
            private String staydistrict;
            private String staystreet;
            private String stayplace;
            private String askforleavestatus;
            /**
             * Times are text as received; nothing here parses or compares them, so an end before
             * the start is not detected.
             */
            private String leavestarttime;
            private String leaveendtime;
            private String descforleave;

            public String getStayprovince() {
                return stayprovince;
            }

            public String getStaycity() {
                return staycity;
            }

            public String getStaydistrict() {
                return staydistrict;
            }

            public String getStaystreet() {
                return staystreet;
            }

            public String getStayplace() {
                return stayplace;
            }

            public String getAskforleavestatus() {
                return askforleavestatus;
            }

            public String getLeavestarttime() {
                return leavestarttime;
            }

            public String getLeaveendtime() {
                return leaveendtime;
            }

            public String getDescforleave() {
                return descforleave;
            }
        }
    }
}
