/*
 * Carries the six text fields of an expert's introduction. Five of them share names with fields in
 * ExpertProfileResponse. Every field starts null and is read or replaced only through its getter
 * and setter, with no validation.
 */
package com.pelnenor.yixueshi.model.responsebean;

public class ExpertIntroduceResponse {
    private String honors;
    private String introduce;
    private String name;
    private String otherIntro;
    private String socialContrib;
    /**
     * userNo is the only field here that ExpertProfileResponse lacks.
     */
    private String userNo;

    public String getHonors() {
        return honors;
    }

    public void setHonors(String honors) {
        this.honors = honors;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSocialContrib() {
        return socialContrib;
    }

    public void setSocialContrib(String socialContrib) {
        this.socialContrib = socialContrib;
    }

    public String getOtherIntro() {
        return otherIntro;
    }

    public void setOtherIntro(String otherIntro) {
        this.otherIntro = otherIntro;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
