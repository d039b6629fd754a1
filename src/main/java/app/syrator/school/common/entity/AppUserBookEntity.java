/*
 * Holds the parsed reply as a tree: the outer object keeps one data object, which carries three
 * account values as text and a list of entries, each with a book's name, status code and two
 * times. Only getters exist, so each field name must match its reply key for a field-based reader
 * such as Gson to fill it.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005021, the library account and the borrowed books.
 */
public class AppUserBookEntity {

    /**
     * Null when the reply has no data key, so callers check it before reading the account values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String deposit;
        private String borrowfee;
        private String number;
        private List<BooklistBean> booklist;

        public String getDeposit() {
            return deposit;
        }

        public String getBorrowfee() {
            return borrowfee;
        }

        public String getNumber() {
            return number;
        }

        public List<BooklistBean> getBooklist() {
            return booklist;
        }

        public static class BooklistBean {

            private String bookname;
            private String borrowstatus_id;
            private String borrowtime;
            private String returntime;

            public String getBookname() {
                return bookname;
            }

            public String getBorrowstatus_id() {
                return borrowstatus_id;
            }

            public String getBorrowtime() {
                return borrowtime;
            }

            public String getReturntime() {
                return returntime;
            }
        }
    }
}
