/*
 * Records one invitation with two user numbers (invitUserNo and userNo), a support count, a
 * validity flag and create and update stamps. The stamps stay plain strings, so no date parsing or
 * time zone handling happens here.
 */
package com.pelnenor.yixueshi.model.responsebean;

public class InvitationRecordBean {

    /**
     * createStamp : 2017-05-22 13:47:18
     * id : 6
     * invitUserNo : 5
     * supportNum : 12
     * updateStamp : 2017-06-10 08:45:02
     * userNo : 9
     * validity : true
     */

    private String createStamp;
    private String id;
    private String invitUserNo;
    /**
     * phone does not appear in the sample above and stays null unless set.
     */
    private String phone;
    /**
     * An int, so a missing value reads as 0 and cannot be told apart from a real count of zero.
     */
    private int supportNum;
    private String updateStamp;
    private String userNo;
    /**
     * A primitive boolean, so it is false both when set false and when never set.
     */
    private boolean validity;

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvitUserNo() {
        return invitUserNo;
    }

    public void setInvitUserNo(String invitUserNo) {
        this.invitUserNo = invitUserNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public boolean isValidity() {
        return validity;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }
}
