/*
 * Describes an expert profile: identity and title, a follow flag, answer types, pricing, a video,
 * and three nested beans. CategoryInfoBean holds the expert's category, ConsultCountBean holds
 * answer counts by state, and a list of ConfigBean holds answer-number and ratio pairs. The outer
 * object stores the nested beans by reference and never copies or fills them. The nested classes
 * are static, so they can be created without an Expert. Only Expert extends ParcelableBean and has
 * a CREATOR; the nested beans have neither.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：专家
 */
public class Expert extends ParcelableBean {
    /**
     * CREATOR is typed to Expert and built from Expert.class; the two names must match.
     */
    public static final Creator<Expert> CREATOR = new JsonCreator<>(Expert.class);

    private String userNo;
    private String name;
    private String headImg;
    private String jobTitle;
    private String ateacherType;
    /**
     * follow is false until set; nothing here changes it.
     */
    private boolean follow;
    /**
     * aqTypes is stored and returned as the same list reference, so callers' later edits show
     * through, and it is null until set.
     */
    private List<String> aqTypes;
    /**
     * categoryInfo and consultCount are null until set, so a chain such as
     * getConsultCount().getWaitAnswerNum() needs a null check first.
     */
    private CategoryInfoBean categoryInfo;
    private ConsultCountBean consultCount;
    private String videoResource;
    private String videoCover;
    /**
     * answerPrice and deposit are doubles, 0.0 until set; nothing checks or computes one from the
     * other.
     */
    private double answerPrice;
    private double deposit;
    /**
     * A ratio string is stored here and another on each ConfigBean. They are independent, and
     * nothing here picks one over the other or keeps them equal.
     */
    private String ratio;
    private List<ConfigBean> config;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getAteacherType() {
        return ateacherType;
    }

    public void setAteacherType(String ateacherType) {
        this.ateacherType = ateacherType;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<String> getAqTypes() {
        return aqTypes;
    }

    public void setAqTypes(List<String> aqTypes) {
        this.aqTypes = aqTypes;
    }

    public CategoryInfoBean getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfoBean categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public ConsultCountBean getConsultCount() {
        return consultCount;
    }

    public void setConsultCount(ConsultCountBean consultCount) {
        this.consultCount = consultCount;
    }

    public String getVideoResource() {
        return videoResource;
    }

    public void setVideoResource(String videoResource) {
        this.videoResource = videoResource;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public double getAnswerPrice() {
        return answerPrice;
    }

    public void setAnswerPrice(double answerPrice) {
        this.answerPrice = answerPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public List<ConfigBean> getConfig() {
        return config;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    /**
     * Category of the expert: its own id and name next to pid and pname. Nothing enforces a link
     * between the two pairs, and each field is null until set.
     */
    public static class CategoryInfoBean {
        private String id;
        private String name;
        private String pid;
        private String pname;
        private String category;
        private String categoryIcon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public void setCategoryIcon(String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }
    }

    /**
     * Six independent answer counters, each 0 until set. Nothing sums or derives one from the
     * others; for example, answerConsultNum is not computed from finishAnswerNum plus
     * waitAnswerNum.
     */
    public static class ConsultCountBean {
        private int finishAnswerNum;
        private int waitAnswerNum;
        private int highAnswerNum;

        public int getFinishAnswerNum() {
            return finishAnswerNum;
        }

        public void setFinishAnswerNum(int finishAnswerNum) {
            this.finishAnswerNum = finishAnswerNum;
        }

        public int getWaitAnswerNum() {
            return waitAnswerNum;
        }

        public void setWaitAnswerNum(int waitAnswerNum) {
            this.waitAnswerNum = waitAnswerNum;
        }

        public int getHighAnswerNum() {
            return highAnswerNum;
        }

        public void setHighAnswerNum(int highAnswerNum) {
            this.highAnswerNum = highAnswerNum;
        }

        /**
         * These three fields come after the first getters but are ordinary members of the same
         * bean; declaration order has no effect on how they behave.
         */
        private int answerConsultNum;
        private int ingAnswerNum;
        private int disabledAnswerNum;

        public int getAnswerConsultNum() {
            return answerConsultNum;
        }

        public void setAnswerConsultNum(int answerConsultNum) {
            this.answerConsultNum = answerConsultNum;
        }

        public int getIngAnswerNum() {
            return ingAnswerNum;
        }

        public void setIngAnswerNum(int ingAnswerNum) {
            this.ingAnswerNum = ingAnswerNum;
        }

        public int getDisabledAnswerNum() {
            return disabledAnswerNum;
        }

        public void setDisabledAnswerNum(int disabledAnswerNum) {
            this.disabledAnswerNum = disabledAnswerNum;
        }
    }

    /**
     * Pairs a superiorAnswerNum count with a ratio string. Expert keeps these in a list in the
     * order given, with no sorting or lookup by count here.
     */
    public static class ConfigBean {
        private int superiorAnswerNum;
        private String ratio;

        public int getSuperiorAnswerNum() {
            return superiorAnswerNum;
        }

        public void setSuperiorAnswerNum(int superiorAnswerNum) {
            this.superiorAnswerNum = superiorAnswerNum;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
