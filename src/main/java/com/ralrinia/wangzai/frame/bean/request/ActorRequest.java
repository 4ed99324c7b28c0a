/*
 * Mutable serializable bean describing one person by employee number, name, several
 * department-related strings, an iamUserId and an int position, with one getter and one setter per
 * field and no checks. ReserveMeetingRoomRequest keeps lists of it for its actor and other fields.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class ActorRequest implements Serializable {
    private String employeenum;
    private String name;//姓名
    private String cdepartment;
    private String cdesc;
    private String cnn;
    /**
     * departmentIds is one String, not a collection; the bean neither splits nor checks it.
     */
    private String departmentIds;
    private String iamUserId;
    /**
     * inside is kept as a String rather than a boolean, so its allowed values are whatever the
     * caller supplies.
     */
    private String inside;
    private String post;
    /**
     * position is a primitive int, so an actor whose position was never set reads back as 0, the
     * same as an explicit 0.
     */
    private int position;
    public String getCdepartment() {
        return cdepartment;
    }
    public String getCdesc() {
        return cdesc;
    }
    public String getCnn() {
        return cnn;
    }
    public String getDepartmentIds() {
        return departmentIds;
    }
    public String getEmployeenum() {
        return employeenum;
    }
    public String getIamUserId() {
        return iamUserId;
    }
    public String getInside() {
        return inside;
    }
    public String getName() {
        return name;
    }
    public int getPosition() {
        return position;
    }
    public String getPost() {
        return post;
    }
    public void setCdepartment(String cdepartment) {
        this.cdepartment = cdepartment;
    }
    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }
    public void setCnn(String cnn) {
        this.cnn = cnn;
    }
    public void setDepartmentIds(String departmentIds) {
        this.departmentIds = departmentIds;
    }
    public void setEmployeenum(String employeenum) {
        this.employeenum = employeenum;
    }
    public void setIamUserId(String iamUserId) {
        this.iamUserId = iamUserId;
    }
    public void setInside(String inside) {
        this.inside = inside;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setPost(String post) {
        this.post = post;
    }
}
