/*
 * Serializable bean pairing an iamId and iamParentId string with an int orgId and an int position.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class OrgRequest implements Serializable {
    private String iamId;// IAMID
    private String iamParentId;// IAMID
    /**
     * orgId and position are primitive ints, so when never set they hold 0 rather than null.
     */
    private int orgId;// 组织id
    private int position;// 职位
    public String getIamId() {
        return iamId;
    }

    public String getIamParentId() {
        return iamParentId;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getPosition() {
        return position;
    }

    public void setIamId(String iamId) {
        this.iamId = iamId;
    }

    public void setIamParentId(String iamParentId) {
        this.iamParentId = iamParentId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
