/*
 * Models a station map: data gives a grid size, a magnify value and a list of stations. Each
 * station has a building, floor, grid position, icon codes, text, two flags and an optional user.
 * Every type is a public-field holder with no logic and implements Serializable, so nothing checks
 * that a station's columnIndex and rowIndex lie within column and row.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class StationLocationBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Plain int with no use in this class; it reads 0 when unset.
         */
        public int magnify;
        /**
         * Grid size is held as plain ints: a grid with row 10 and column 20 has 200 cells, and
         * nothing ties the number of stations in data to that count.
         */
        public int row;
        public int column;
        /**
         * This nested field has the same name as the outer one, so the full path reads data.data.
         */
        public List<Data> data;

        public static class Data implements Serializable {
            /**
             * 工位编号
             */
            public String stationCode;
            /**
             * 建筑
             */
            public String building;
            /**
             * 楼层
             */
            public int floor;
            /**
             * 坐标X
             */
            public int columnIndex;
            /**
             * 坐标y
             */
            public int rowIndex;
            /**
             * The three icon codes and the text label are strings that read null when unset.
             */
            public String iconCode;
            public String iconCode122;
            public String iconCodeChoose122;
            public String text;
            /**
             * isSitting and isSeat are separate booleans with no rule between them, both false
             * when unset.
             */
            public boolean isSitting;
            public boolean isSeat;
            /**
             * Null when no user is attached, so code reading user fields needs a null check first.
             */
            public UserInfo user;

            public static class UserInfo implements Serializable {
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
                 * Starts false when never assigned.
                 */
                public boolean isSelected;
            }
        }
    }
}
