/*
 * Models a list of meeting rooms, each with its location, equipment counts and the meeting orders
 * booked in it; each order carries sponsor and actor user lists. The structure nests DataBean,
 * Rows, OrderList and Sponsor, all public-field holders with no logic, and every nested class
 * implements Serializable so the whole tree can go through Java serialization. Numeric fields read
 * 0 and lists read null when never assigned, so code that counts equipment or iterates orders has
 * to treat null as empty.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class MeetingRoomBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * Reported separately from rows, so it need not equal rows.size(); code has to choose
         * which of the two it relies on.
         */
        public int total;
        public List<Rows> rows;

        /**
         * Equipment counts below are ints that read 0 when absent, so 0 cannot tell a missing
         * value from a room that has none. supportLevel is a String, so its codes compare as text,
         * for example "1".equals(supportLevel), not as numbers.
         */
        public static class Rows implements Serializable {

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
            /**
             * 会议订单
             */
            public List<OrderList> orderList;

            /**
             * Repeats roomId from the enclosing Rows, and nothing here keeps the two equal.
             * sponsor and actor share the Sponsor type, so one user class serves both roles.
             */
            public static class OrderList implements Serializable {

                /**
                 * 会议室ID
                 */
                public int roomId;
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
                public List<Sponsor> sponsor;

                /**
                 * 参会人
                 */
                public List<Sponsor> actor;
                /**
                 * 会议时长
                 */
                public long startTime;
                /**
                 * endTime minus startTime gives the duration in whatever unit both use: a start of
                 * 1000 and an end of 4600 give 3600. Nothing checks that the end is not before the
                 * start, so the difference can be negative.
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
                 * 会议状态
                 */
                public int status;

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
                 * Same user shape for both sponsors and actors; unlike the BookBean and
                 * MyOrderBean user types it has no status, post, timestamps or isSelected fields.
                 */
                public static class Sponsor implements Serializable{
                    /**
                     * An int here, while the user types in BookBean, MyOrderBean and
                     * StationBookBean use long, so copying an id from them needs a cast that
                     * silently drops bits above the int range.
                     */
                    public int userId;
                    /**
                     * 行内全局唯一标识
                     */
                    public String iamUserId;
                    /**
                     * 姓名
                     */
                    public String realName;

                    /**
                     * 手机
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
                }
            }
        }
    }
}
