/*
 * Describes one organization support task: four text fields and four int counters, exposed as
 * plain getter and setter pairs with no logic linking them.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：机构助力任务
 */
public class OrganizationSupportTask {
    /**
     * The field and both accessors share the spelling taskeId; renaming one without the others
     * breaks the getTaskeId/setTaskeId property pair.
     */
    private String taskeId;
    private String bizCode;
    private String name;
    private String content;
    /**
     * The four counters are independent ints that start at 0; nothing in this class keeps any
     * relation between them, such as one never exceeding another.
     */
    private int synergyNum;
    private int synergiedNum;
    private int num;
    private int availabilityNum;

    public String getTaskeId() {
        return taskeId;
    }

    public void setTaskeId(String taskeId) {
        this.taskeId = taskeId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSynergyNum() {
        return synergyNum;
    }

    public void setSynergyNum(int synergyNum) {
        this.synergyNum = synergyNum;
    }

    public int getSynergiedNum() {
        return synergiedNum;
    }

    public void setSynergiedNum(int synergiedNum) {
        this.synergiedNum = synergiedNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAvailabilityNum() {
        return availabilityNum;
    }

    public void setAvailabilityNum(int availabilityNum) {
        this.availabilityNum = availabilityNum;
    }
}
