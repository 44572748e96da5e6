/*
 * Maps the team member list returned by both the member and the order-member endpoints: errorCode
 * and errorMsg, plus a data object whose staffs list holds one entry per member. Each entry has an
 * id, contact details, a completed-order count and a good-review rate given as a whole percentage.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 团队成员列表（/api/group/getmember，/api/group/getordermember）
 */
public class TeamMembersBean {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"staffs":[{"staffId":"1004","name":"","mobile":"","avatar":"","address":"","totalNo":0,"goodRate":0}]}
     */

    private String errorCode;
    private String errorMsg;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * staffs keeps the order the response gave; nothing here sorts the list or removes
         * duplicate ids.
         */
        private List<StaffsBean> staffs;

        public List<StaffsBean> getStaffs() {
            return staffs;
        }

        public void setStaffs(List<StaffsBean> staffs) {
            this.staffs = staffs;
        }

        /**
         * One member. All fields are private and reached only through the accessors.
         */
        public static class StaffsBean {
            /**
             * staffId : 1004
             * name : 成员姓名
             * mobile : 手机号
             * avatar : 头像地址
             * address : 地址
             * totalNo : 已完成订单数
             * goodRate : 好评率（百分数）
             */

            private String staffId;
            private String name;
            private String mobile;
            private String avatar;
            private String address;
            /**
             * totalNo is an int count, so a member with no finished orders, or a value that is
             * never set, reads 0.
             */
            private int totalNo;
            /**
             * goodRate is a whole percent, such as 100 for all good reviews. As an int it cannot
             * hold fractions, so 97.5 would not fit, and any percent sign has to be added when the
             * value is shown.
             */
            private int goodRate;

            /**
             * staffId is text even though the sample holds digits, so ids should be compared as
             * strings, not numbers.
             */
            public String getStaffId() {
                return staffId;
            }

            public void setStaffId(String staffId) {
                this.staffId = staffId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getTotalNo() {
                return totalNo;
            }

            public void setTotalNo(int totalNo) {
                this.totalNo = totalNo;
            }

            public int getGoodRate() {
                return goodRate;
            }

            public void setGoodRate(int goodRate) {
                this.goodRate = goodRate;
            }
        }
    }
}
