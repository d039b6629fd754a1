/*
 * Maps the payments reply in three levels: data holds a list of payments, each payment holds ids,
 * time, amount and serial code as text plus its own list of pictures, and each picture is one text
 * value. Amount is not a number here, so the caller has to parse it before adding anything up.
 * Unlike several other replies, this holder keeps no msg.
 */
package app.syrator.school.common.entity;

import java.util.List;

/**
 * Reply of ST002001005006, the own payments with their receipt pictures.
 */
public class AppUserPayEntity {

    private String success;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String payitem_id;
            private String paytime;
            private String payway_id;
            private String amount;
            private String serialcode;
            /**
             * Null for a payment whose entry has no picturelist key.
             */
            private List<PicturelistBean> picturelist;

            public String getPayitem_id() {
                return payitem_id;
            }

            public String getPaytime() {
                return paytime;
            }

            public String getPayway_id() {
                return payway_id;
            }

            public String getAmount() {
                return amount;
            }

            public String getSerialcode() {
                return serialcode;
            }

            public List<PicturelistBean> getPicturelist() {
                return picturelist;
            }

            public static class PicturelistBean {

                private String picture;

                public String getPicture() {
                    return picture;
                }
            }
        }
    }
}
