/*
 * Holds the signed-in user's profile, counters and nested status objects on top of User, and makes
 * the whole graph Parcelable. writeToParcel lets User write its fields first and then writes this
 * class's fields in a fixed order. The Parcel constructor calls super(in) and reads the fields
 * back in exactly that order, so a new field must go in at the same position on both sides.
 * UcatBean, ContentNumsBean and FollowInfoBean follow the same pattern with their own CREATOR and
 * travel as nested Parcelables, rebuilt with each class's own class loader. Booleans are sent as
 * one byte each.
 */
package com.pelnenor.yixueshi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：登录用户实体
 */
public class Account extends User {

    /**
     * name : 昵称
     * motto : 个性签名
     * dateTime : 注册时间
     * noticeUnreadNum : 未读消息数量
     * orderWaitingNum : 待付款订单数量
     * discountNum : 优惠券数量
     * ateacherInfo : 导师信息
     * ucat : 账户状态
     * contentNums : 内容数量统计
     * followInfo : 关注信息
     */

    private String name;
    private String motto;
    private String dateTime;
    private String des;
    /**
     * Independent of followInfo.follow; each flag is written and restored on its own, and nothing
     * keeps the two in step.
     */
    private boolean follow;
    private boolean invitation;
    private int noticeUnreadNum;
    private int orderWaitingNum;
    private int discountNum;
    /**
     * Written with writeParcelable, so Expert must itself be Parcelable and is restored with
     * Expert's class loader.
     */
    private Expert ateacherInfo;
    private UcatBean ucat;
    private ContentNumsBean contentNums;
    private FollowInfoBean followInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isInvitation() {
        return invitation;
    }

    public void setInvitation(boolean invitation) {
        this.invitation = invitation;
    }

    public int getNoticeUnreadNum() {
        return noticeUnreadNum;
    }

    public void setNoticeUnreadNum(int noticeUnreadNum) {
        this.noticeUnreadNum = noticeUnreadNum;
    }

    public int getOrderWaitingNum() {
        return orderWaitingNum;
    }

    public void setOrderWaitingNum(int orderWaitingNum) {
        this.orderWaitingNum = orderWaitingNum;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public Expert getAteacherInfo() {
        return ateacherInfo;
    }

    public void setAteacherInfo(Expert ateacherInfo) {
        this.ateacherInfo = ateacherInfo;
    }

    public UcatBean getUcat() {
        return ucat;
    }

    public void setUcat(UcatBean ucat) {
        this.ucat = ucat;
    }

    public ContentNumsBean getContentNums() {
        return contentNums;
    }

    public void setContentNums(ContentNumsBean contentNums) {
        this.contentNums = contentNums;
    }

    public FollowInfoBean getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(FollowInfoBean followInfo) {
        this.followInfo = followInfo;
    }

    /**
     * Account status flags, parcelled as one string followed by three single-byte booleans.
     */
    public static class UcatBean implements Parcelable {
        /**
         * auditState : 审核状态,NotAuthed=未认证,Audited=已认证
         * isClosed : 是否关闭账户
         * isDeposited : 是否交保证金
         * isDisabled : 是否冻结
         */

        private String auditState;
        private boolean isClosed;
        private boolean isDeposited;
        private boolean isDisabled;

        public String getAuditState() {
            return auditState;
        }

        public void setAuditState(String auditState) {
            this.auditState = auditState;
        }

        public boolean isIsClosed() {
            return isClosed;
        }

        public void setIsClosed(boolean isClosed) {
            this.isClosed = isClosed;
        }

        public boolean isIsDeposited() {
            return isDeposited;
        }

        public void setIsDeposited(boolean isDeposited) {
            this.isDeposited = isDeposited;
        }

        public boolean isIsDisabled() {
            return isDisabled;
        }

        public void setIsDisabled(boolean isDisabled) {
            this.isDisabled = isDisabled;
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the fields is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.auditState);
            // Each boolean becomes one byte, 1 or 0; the constructor reads it with != 0, so any
            // non-zero byte restores as true.
            dest.writeByte(this.isClosed ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isDeposited ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
        }

        public UcatBean() {
        }

        /**
         * Reads in the write order: auditState, then closed, deposited and disabled. Swapping two
         * of the byte reads would quietly exchange those flags.
         */
        protected UcatBean(Parcel in) {
            this.auditState = in.readString();
            this.isClosed = in.readByte() != 0;
            this.isDeposited = in.readByte() != 0;
            this.isDisabled = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static CREATOR; the readParcelable call in Account's
         * constructor uses it to rebuild the nested ucat object.
         */
        public static final Parcelable.Creator<UcatBean> CREATOR = new Parcelable.Creator<UcatBean>() {
            @Override
            public UcatBean createFromParcel(Parcel source) {
                return new UcatBean(source);
            }

            @Override
            public UcatBean[] newArray(int size) {
                return new UcatBean[size];
            }
        };
    }

    /**
     * Four content counters, parcelled as four ints in declaration order.
     */
    public static class ContentNumsBean implements Parcelable {
        /**
         * answerNum : 回答数量
         * consultationNum : 会诊数量
         * dynamicNum : 动态数量
         * questionNum : 提问数量
         */

        private int answerNum;
        private int consultationNum;
        private int dynamicNum;
        private int questionNum;

        public int getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(int answerNum) {
            this.answerNum = answerNum;
        }

        public int getConsultationNum() {
            return consultationNum;
        }

        public void setConsultationNum(int consultationNum) {
            this.consultationNum = consultationNum;
        }

        public int getDynamicNum() {
            return dynamicNum;
        }

        public void setDynamicNum(int dynamicNum) {
            this.dynamicNum = dynamicNum;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order answer, consultation, dynamic, question must match the constructor below.
            dest.writeInt(this.answerNum);
            dest.writeInt(this.consultationNum);
            dest.writeInt(this.dynamicNum);
            dest.writeInt(this.questionNum);
        }

        public ContentNumsBean() {
        }

        /**
         * All four values are ints of the same type, so a misordered read raises no error and only
         * mixes up the counts.
         */
        protected ContentNumsBean(Parcel in) {
            this.answerNum = in.readInt();
            this.consultationNum = in.readInt();
            this.dynamicNum = in.readInt();
            this.questionNum = in.readInt();
        }

        public static final Parcelable.Creator<ContentNumsBean> CREATOR = new Parcelable.Creator<ContentNumsBean>() {
            @Override
            public ContentNumsBean createFromParcel(Parcel source) {
                return new ContentNumsBean(source);
            }

            @Override
            public ContentNumsBean[] newArray(int size) {
                return new ContentNumsBean[size];
            }
        };
    }

    /**
     * Follow statistics, parcelled as int, byte, int, int, int; the single byte is the follow
     * flag.
     */
    public static class FollowInfoBean implements Parcelable {
        /**
         * fansNum : 粉丝数量
         * follow : 是否关注
         * followNum : 关注数量
         * friendNum : 好友数量
         * userNo : 个人号
         */

        private int fansNum;
        private boolean follow;
        private int followNum;
        private int friendNum;
        private int userNo;

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public int getFriendNum() {
            return friendNum;
        }

        public void setFriendNum(int friendNum) {
            this.friendNum = friendNum;
        }

        public int getUserNo() {
            return userNo;
        }

        public void setUserNo(int userNo) {
            this.userNo = userNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.fansNum);
            // The flag sits between two ints, so the constructor must read a byte at exactly this
            // point to keep the later ints aligned.
            dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
            dest.writeInt(this.followNum);
            dest.writeInt(this.friendNum);
            dest.writeInt(this.userNo);
        }

        public FollowInfoBean() {
        }

        /**
         * Mirrors writeToParcel step for step: fansNum, follow, followNum, friendNum, userNo.
         */
        protected FollowInfoBean(Parcel in) {
            this.fansNum = in.readInt();
            this.follow = in.readByte() != 0;
            this.followNum = in.readInt();
            this.friendNum = in.readInt();
            this.userNo = in.readInt();
        }

        public static final Parcelable.Creator<FollowInfoBean> CREATOR = new Parcelable.Creator<FollowInfoBean>() {
            @Override
            public FollowInfoBean createFromParcel(Parcel source) {
                return new FollowInfoBean(source);
            }

            @Override
            public FollowInfoBean[] newArray(int size) {
                return new FollowInfoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Returns 0, as the nested beans do, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first; the Parcel constructor calls super(in) first so that both
        // sides start at the same offset.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.motto);
        dest.writeString(this.dateTime);
        dest.writeString(this.des);
        // Account's own follow flag is written here, separately from the one inside followInfo.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.invitation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noticeUnreadNum);
        dest.writeInt(this.orderWaitingNum);
        dest.writeInt(this.discountNum);
        // writeParcelable records the class name before the contents, and a null field is written
        // as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.ateacherInfo, flags);
        dest.writeParcelable(this.ucat, flags);
        dest.writeParcelable(this.contentNums, flags);
        dest.writeParcelable(this.followInfo, flags);
    }

    public Account() {
    }

    protected Account(Parcel in) {
        // Must stay the first statement so that User consumes its part of the parcel before the
        // Account fields are read.
        super(in);
        this.name = in.readString();
        this.motto = in.readString();
        this.dateTime = in.readString();
        this.des = in.readString();
        this.follow = in.readByte() != 0;
        this.invitation = in.readByte() != 0;
        this.noticeUnreadNum = in.readInt();
        this.orderWaitingNum = in.readInt();
        this.discountNum = in.readInt();
        // The class loader lets readParcelable find each nested class by the name that
        // writeParcelable recorded; the read order matches the four writes above.
        this.ateacherInfo = in.readParcelable(Expert.class.getClassLoader());
        this.ucat = in.readParcelable(UcatBean.class.getClassLoader());
        this.contentNums = in.readParcelable(ContentNumsBean.class.getClassLoader());
        this.followInfo = in.readParcelable(FollowInfoBean.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild Account objects and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
