/*
 * Models a list of workstation bookings; each row combines a user record with the booked station's
 * building, floor, code, number and grid position. Every type is a public-field holder with no
 * logic and implements Serializable. Fields never assigned keep their Java defaults, so an absent
 * floor or grid index reads 0 and cannot be told apart from a real zero.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class StationBookBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Separate from rows, so it need not equal rows.size().
         */
        public int total;
        public List<Rows> rows;

        /**
         * User and station data sit flat in one row rather than in a nested user object, so none
         * of them needs a null check on a parent.
         */
        public static class Rows implements Serializable {
            /**
             * 用户ID
             */
            public long userId;
            /**
             * iam用户ID
             */
            public String iamUserId;
            /**
             * 姓名
             */
            public String realName;
            /**
             * 手机号
             */
            public String phone;
            /**
             * 邮箱
             */
            public String email;
            /**
             * 用户归属公司
             */
            public String ccompany;
            /**
             * 用户民族
             */
            public String ccn;
            /**
             * 用户所在部门
             */
            public String cdepartment;
            /**
             * 用户备注信息
             */
            public String cdesc;
            /**
             * 用户职位
             */
            public String cjobNum;
            /**
             * 用户性别
             */
            public String csex;
            /**
             * 用户类型
             */
            public String cuserkind;
            /**
             * 用户门店ID
             */
            public String departmentIds;
            /**
             * 账号员工号
             */
            public String employeenum;
            /**
             * 用户状态
             */
            public String status;
            /**
             * 专兼职
             */
            public String post;
            /**
             * 创建时间
             */
            public long createtime;
            /**
             * 用户最后一次更新时间
             */
            public long updatetime;
            /**
             * 0专职1兼职2外包
             */
            public int employeeStatus;
            /**
             * 0内部1外部
             */
            public int inside;

            /**
             * 建筑ID
             */
            public String building;
            /**
             * 建筑楼层
             */
            public int floor;
            /**
             * 工位ID
             */
            public String stationCode;
            /**
             * 工位编号
             */
            public String number;
            /**
             * 坐标X
             */
            public int columnIndex;
            /**
             * 坐标y
             */
            public int rowIndex;
            /**
             * Starts false when never assigned; it is kept per row, so each booking is selected on
             * its own.
             */
            public boolean isSelected;
        }
    }
}
