/*
 * The signed-in user as a Parcelable: writeToParcel writes six strings one after another, and the
 * Parcel constructor, which CREATOR calls, reads them back in the same order. Unlike the
 * JSON-based beans, the field order itself is the parcel format here.
 */
package com.pelnenor.yixueshi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：登录用户
 */
public class User implements Parcelable {

    private String userNo;
    private String username;
    private String mobile;
    private String nickname;
    private String headImg;
    private String token;

    /**
     * Allows building a User through setters, since the other constructor needs a Parcel.
     */
    public User() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        // Each read must match the write at the same position; reordering a field or adding one on
        // only one side shifts every later value into the wrong field.
        userNo = in.readString();
        username = in.readString();
        mobile = in.readString();
        nickname = in.readString();
        headImg = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and reads back as null.
        dest.writeString(userNo);
        dest.writeString(username);
        dest.writeString(mobile);
        dest.writeString(nickname);
        dest.writeString(headImg);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
