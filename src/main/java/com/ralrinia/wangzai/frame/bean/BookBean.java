/*
 * Models a response whose data is a tree of rows. Each row may hold a user record, an organisation
 * record, both or neither, plus child rows of the same Rows type. Depth is set only by the data,
 * so code that walks it has to recurse or keep its own stack, and a branch ends where children is
 * null or empty. Every type is a public-field holder with no logic. Each nested class implements
 * Serializable because Java serialization of the outer object walks into every non-transient
 * field.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class BookBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<Rows> rows;

        public static class Rows implements Serializable {
            public UserInfo userInfo;
            public OrgInfo orgInfo;
            /**
             * Plain int with no meaning mapped in this class; it reads 0 when never assigned.
             */
            public int type;
            /**
             * Refers back to Rows itself, which is what makes the structure a tree of unbounded
             * depth.
             */
            public List<Rows> children;

            public static class UserInfo implements Serializable {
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

                public long createtime;
                public long updatetime;

                public int employeeStatus;
                public int inside;
                /**
                 * Defaults to false when never assigned, so each user starts unselected until code
                 * sets it.
                 */
                public boolean isSelected;
            }

            public static class OrgInfo implements Serializable {
                public String iamId;
                public String name;
                public String description;
                public String iamParentId;
                public int orgId;
                public int status;
                /**
                 * Also false when never assigned, independent of any user flag in the same row.
                 */
                public boolean isSelected;
            }
        }

    }
}
