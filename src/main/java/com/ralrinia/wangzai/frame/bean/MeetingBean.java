/*
 * Holds up to four meeting slots side by side, one group of fields per suffix A to D, plus one
 * unsuffixed group of the same attributes. Each attribute is a private field with a plain getter
 * and setter that stores or returns the value as is, with no validation and no link between
 * fields, so setting one slot never changes another. Unlike most beans here it does not extend
 * BaseBean and uses accessors instead of public fields. Only the lettered groups have status and
 * statusTwo flags, and their type is an int while the unsuffixed type is a String.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class MeetingBean implements Serializable {
    /**
     * Slots are tied only by their letter suffix; nothing in the class links the title, cnn,
     * flags, department, type and times of one letter beyond their names.
     */
    private String titleA;
    private String titleB;
    private String titleC;
    private String titleD;

    private String cnnA;
    private String cnnB;
    private String cnnC;
    private String cnnD;

    /**
     * Booleans start false, so a slot whose statusTwo or status is never set reads as false; the
     * unsuffixed group has no flags at all.
     */
    private boolean statusTwoA;
    private boolean statusTwoB;
    private boolean statusTwoC;
    private boolean statusTwoD;

    private boolean statusA;
    private boolean statusB;
    private boolean statusC;
    private boolean statusD;

    private String cdepartmentA;
    private String cdepartmentB;
    private String cdepartmentC;
    private String cdepartmentD;

    /**
     * Lettered types are ints that read 0 when unset, while the unsuffixed type is a String that
     * reads null.
     */
    private int typeA;
    private int typeB;
    private int typeC;
    private int typeD;

    /**
     * Times are plain strings with no parsing, so sorting or comparing them works as text: "9:30"
     * comes after "10:00" unless every value is zero-padded to the same format.
     */
    private String startTimeA;
    private String startTimeB;
    private String startTimeC;
    private String startTimeD;

    private String endTimeA;
    private String endTimeB;
    private String endTimeC;
    private String endTimeD;

    /**
     * Unsuffixed group of the same attributes, without status flags.
     */
    private String title;
    private String cnn;
    private String cdepartment;
    private String type;
    private String startTime;
    private String endTime;

    public String getCdepartment() {
        return cdepartment;
    }

    public String getCdepartmentA() {
        return cdepartmentA;
    }

    public String getCdepartmentB() {
        return cdepartmentB;
    }

    public String getCdepartmentC() {
        return cdepartmentC;
    }

    public String getCdepartmentD() {
        return cdepartmentD;
    }

    public String getCnn() {
        return cnn;
    }

    public String getCnnA() {
        return cnnA;
    }

    public String getCnnB() {
        return cnnB;
    }

    public String getCnnC() {
        return cnnC;
    }

    public String getCnnD() {
        return cnnD;
    }

    /**
     * Returns the end time exactly as stored; nothing checks that it follows the start.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeA() {
        return endTimeA;
    }

    public String getEndTimeB() {
        return endTimeB;
    }

    public String getEndTimeC() {
        return endTimeC;
    }

    public String getEndTimeD() {
        return endTimeD;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeA() {
        return startTimeA;
    }

    public String getStartTimeB() {
        return startTimeB;
    }

    public String getStartTimeC() {
        return startTimeC;
    }

    public String getStartTimeD() {
        return startTimeD;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleA() {
        return titleA;
    }

    public String getTitleB() {
        return titleB;
    }

    public String getTitleC() {
        return titleC;
    }

    public String getTitleD() {
        return titleD;
    }

    /**
     * Returns a String, possibly null, whereas getTypeA to getTypeD return int, so moving a value
     * between them needs Integer.parseInt or String.valueOf, and parseInt throws
     * NumberFormatException on non-numeric text.
     */
    public String getType() {
        return type;
    }

    public int getTypeA() {
        return typeA;
    }

    public int getTypeB() {
        return typeB;
    }

    public int getTypeC() {
        return typeC;
    }

    public int getTypeD() {
        return typeD;
    }

    /**
     * Boolean getters use the is prefix, so tools following the JavaBeans convention expose this
     * as a property named statusA.
     */
    public boolean isStatusA() {
        return statusA;
    }

    public boolean isStatusB() {
        return statusB;
    }

    public boolean isStatusC() {
        return statusC;
    }

    public boolean isStatusD() {
        return statusD;
    }

    public boolean isStatusTwoA() {
        return statusTwoA;
    }

    public boolean isStatusTwoB() {
        return statusTwoB;
    }

    public boolean isStatusTwoC() {
        return statusTwoC;
    }

    public boolean isStatusTwoD() {
        return statusTwoD;
    }

    public void setCdepartment(String cdepartment) {
        this.cdepartment = cdepartment;
    }

    public void setCdepartmentA(String cdepartmentA) {
        this.cdepartmentA = cdepartmentA;
    }

    public void setCdepartmentB(String cdepartmentB) {
        this.cdepartmentB = cdepartmentB;
    }

    public void setCdepartmentC(String cdepartmentC) {
        this.cdepartmentC = cdepartmentC;
    }

    public void setCdepartmentD(String cdepartmentD) {
        this.cdepartmentD = cdepartmentD;
    }

    public void setCnn(String cnn) {
        this.cnn = cnn;
    }

    public void setCnnA(String cnnA) {
        this.cnnA = cnnA;
    }

    public void setCnnB(String cnnB) {
        this.cnnB = cnnB;
    }

    public void setCnnC(String cnnC) {
        this.cnnC = cnnC;
    }

    public void setCnnD(String cnnD) {
        this.cnnD = cnnD;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeA(String endTimeA) {
        this.endTimeA = endTimeA;
    }

    public void setEndTimeB(String endTimeB) {
        this.endTimeB = endTimeB;
    }

    public void setEndTimeC(String endTimeC) {
        this.endTimeC = endTimeC;
    }

    public void setEndTimeD(String endTimeD) {
        this.endTimeD = endTimeD;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeA(String startTimeA) {
        this.startTimeA = startTimeA;
    }

    public void setStartTimeB(String startTimeB) {
        this.startTimeB = startTimeB;
    }

    public void setStartTimeC(String startTimeC) {
        this.startTimeC = startTimeC;
    }

    public void setStartTimeD(String startTimeD) {
        this.startTimeD = startTimeD;
    }

    /**
     * Sets only slot A; the other letters keep their own values.
     */
    public void setStatusA(boolean statusA) {
        this.statusA = statusA;
    }

    public void setStatusB(boolean statusB) {
        this.statusB = statusB;
    }

    public void setStatusC(boolean statusC) {
        this.statusC = statusC;
    }

    public void setStatusD(boolean statusD) {
        this.statusD = statusD;
    }

    public void setStatusTwoA(boolean statusTwoA) {
        this.statusTwoA = statusTwoA;
    }

    public void setStatusTwoB(boolean statusTwoB) {
        this.statusTwoB = statusTwoB;
    }

    public void setStatusTwoC(boolean statusTwoC) {
        this.statusTwoC = statusTwoC;
    }

    public void setStatusTwoD(boolean statusTwoD) {
        this.statusTwoD = statusTwoD;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleA(String titleA) {
        this.titleA = titleA;
    }

    public void setTitleB(String titleB) {
        this.titleB = titleB;
    }

    public void setTitleC(String titleC) {
        this.titleC = titleC;
    }

    public void setTitleD(String titleD) {
        this.titleD = titleD;
    }

    /**
     * Accepts any string, including null or empty, with no check against the int type fields.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the int as given; there is no range check, so zero or negative values are kept.
     */
    public void setTypeA(int typeA) {
        this.typeA = typeA;
    }

    public void setTypeB(int typeB) {
        this.typeB = typeB;
    }

    public void setTypeC(int typeC) {
        this.typeC = typeC;
    }

    public void setTypeD(int typeD) {
        this.typeD = typeD;
    }
}
