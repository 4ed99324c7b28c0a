/*
 * Models a list of meeting orders. Each row holds the meeting's basic data and four user lists
 * (sponsor, actor, other and notifier) that share one UserInfo type. It also holds the booked room
 * as a nested Room, pre-meeting resources as a nested Ready, optional time-limit and cycle
 * settings, and audit fields. The row type is also the data of MeetingDetailBean, so the list and
 * single-order responses share one shape and a change here affects both. Every type is a
 * public-field holder with no logic and implements Serializable, because Java serialization of an
 * outer object reaches every non-transient field.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Separate from rows, so it need not equal rows.size().
         */
        public int total;
        public List<Rows> rows;

        /**
         * The time-limit fields pair an int switch, timeLimit, with limitStartTime and
         * limitEndTime. The class never checks the switch, so reading the limit times while it is
         * off returns whatever was stored, or 0. orderType and cycleType are strings, so they
         * compare as text. roomId repeats room.roomId and nothing keeps the two equal, and room or
         * ready is null when absent.
         */
        public static class Rows implements Serializable {
            /**
             * 基本信息
             */
            /**
             * id
             */
            public int orderId;
            /**
             * 会议标题
             */
            public String title;
            /**
             * 主办方
             */
            public List<UserInfo> sponsor;

            /**
             * 参会人
             */
            public List<UserInfo> actor;
            /**
             *列席人
             */
            public List<UserInfo> other;

            /**
             *通知人
             */
            public List<UserInfo> notifier;
            /**
             * 会议时长
             */
            public long startTime;
            /**
             * Duration is endTime minus startTime in their shared unit: a start of 1000 and an end
             * of 4600 give 3600. Long subtraction avoids int overflow for large values, but
             * nothing checks that the end follows the start.
             */
            public long endTime;
            /**
             * 会议内容
             */
            public String content;
            /**
             * 会议等级
             */
            public String level;
            /**
             * 周期
             */
            public String orderType;

            /**
             * 会议状态
             */
            public int status;

            /**
             * 会议室ID
             */
            public int roomId;
            /**
             * 会议室
             */
            public Room room;
            /**
             * 会前资源
             */
            public Ready ready;
            /**
             * 限时入住
             */
            /**
             * 是否启用限时入住
             */
            public int timeLimit;
            /**
             * 开始时间
             */
            public long limitStartTime;
            /**
             * 结束时间
             */
            public long limitEndTime;
            /**
             * 周期性会议类型
             * Day_of_week 讨论周几
             * Day_of_month 讨论几号
             */
            public String cycleType;
            /**
             * 审计字段
             */
            /**
             * 创建人
             */
            public String createBy;
            /**
             * 创建时间
             */
            public long createTime;
            /**
             * 更新人
             */
            public String updateBy;
            /**
             * 更新时间
             */
            public long updateTime;
            /**
             * 备注
             */
            public String remark;

            /**
             * One user type serves all four lists; isSelected lives on each object, so marking an
             * entry in one list affects another list only if both hold that same object.
             */
            public static class UserInfo implements Serializable {
                /**
                 * A long, unlike the int userId in MeetingRoomBean's Sponsor, so narrowing to that
                 * type can lose high bits.
                 */
                public long userId;
                public String iamUserId;
                public String realName;
                public String phone;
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
                 * Lowercase createtime and updatetime differ from the camelCase createTime and
                 * updateTime on Rows, so code that matches fields by name has to use these exact
                 * spellings.
                 */
                public long createtime;
                public long updatetime;

                /**
                 * Plain ints with no meaning mapped in this class; both read 0 when unset.
                 */
                public int employeeStatus;
                public int inside;
                /**
                 * Starts false when never assigned, so every user begins unselected.
                 */
                public boolean isSelected;
            }

            /**
             * Same fields as MeetingRoomBean's Rows apart from its orderList, but a separate
             * class, so a room moves between the two only by copying fields.
             */
            public static class Room implements Serializable {
                /**
                 * 会议室ID
                 */
                public int roomId;
                /**
                 * 会议室名称
                 */
                public String name;
                /**
                 * 会议室地址
                 */
                public String address;
                /**
                 * 建筑
                 */
                public String building;
                /**
                 * 楼层
                 */
                public int floor;
                /**
                 * 面积
                 */
                public String area;
                /**
                 * 会议室图片
                 */
                public String pic;
                /**
                 * 座位数量
                 */
                public int seat;
                /**
                 * 麦克数量
                 */
                public int mic;
                /**
                 * 电脑数量
                 */
                public int computer;
                /**
                 * 电视数量
                 */
                public int tv;
                /**
                 * 电话数量
                 */
                public int telephone;
                /**
                 * 音响数量
                 */
                public int sound;
                /**
                 * 投影数量
                 */
                public int projector;
                /**
                 * 白板数量
                 */
                public int board;
                /**
                 * 沙发数量
                 */
                public int sofa;
                /**
                 * 烟灰缸数量
                 */
                public int ashtray;
                /**
                 * 微波炉数量
                 */
                public int microwaves;
                /**
                 * 储物间
                 */
                public int locker;
                /**
                 * 会议室备注信息
                 */
                public String remark;
                /**
                 * 支持会议类型1：独立会议、2：非独立会议、3：根据系统设置
                 */
                public String supportLevel;
            }

            /**
             * Most resources come as an int switch plus, for some, an int count, such as water
             * with waterNum or yogurt with yogurtNum. The switch and count are independent fields,
             * so a non-zero count with the switch at 0 is possible and code must check both. Text
             * items such as plate, welcome and bannerWorld are strings that read null when unset.
             */
            public static class Ready implements Serializable {
                /**
                 * orderId
                 */
                public int orderId;
                /**
                 * 车牌号
                 */
                public String plate;
                /**
                 * 开启车牌
                 */
                public int reception;
                /**
                 * 电梯数量
                 */
                public int elevatorNum;
                /**
                 * 开启电梯
                 */
                public int elevator;
                /**
                 * 酸奶数量
                 */
                public int yogurtNum;
                /**
                 * 开启酸奶
                 */
                public int yogurt;
                /**
                 * 开启迎宾
                 */
                public int camera;
                /**
                 * 迎宾项目
                 */
                public String welcome;
                /**
                 * 开启接车
                 */
                public int receptionCar;
                /**
                 * 水数量
                 */
                public int waterNum;
                /**
                 * 开启水
                 */
                public int water;
                /**
                 * 开启名片
                 */
                public int card;
                /**
                 * 开启横幅
                 */
                public int banner;
                /**
                 * 横幅文言
                 */
                public String bannerWorld;
            }
        }
    }
}
