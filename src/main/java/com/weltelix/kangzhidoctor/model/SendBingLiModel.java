/*
 * The envelope's data is a list of nested BingLiData entries, each one a sent consultation with
 * record, doctor, chat group and order ids plus patient and status text. All fields are strings
 * with getters only.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Response listing the consultations the doctor has sent out.
 */
public class SendBingLiModel extends BaseMd<List<SendBingLiModel.BingLiData>> {

    /**
     * One sent consultation entry.
     */
    public static class BingLiData {
        /**
         * SendBingLiListAdapter reads name, sex, age, title, type, addtime, statusstr and hid;
         * bid, doctor_id and order_sn are not used by that adapter.
         */
        private String bid;
        private String doctor_id;
        private String hid;
        private String order_sn;
        private String name;
        private String sex;
        private String age;
        private String title;
        private String addtime;
        private String type;
        private String statusstr;

        public String getBid() {
            return bid;
        }

        public String getDoctor_id() {
            return doctor_id;
        }

        public String getHid() {
            return hid;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getType() {
            return type;
        }

        public String getStatusstr() {
            return statusstr;
        }
    }
}
