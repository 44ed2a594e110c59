/*
 * Serializable profile of a member: ids, token and source, display data such as name, email,
 * avatar, birthday and age, plus difficulty, experience and validity. Plain getters and setters
 * hold most values. memberType and memberSex are codes that the helper methods turn into display
 * text or a VIP test, and both give empty text or a non-VIP result for unknown codes.
 */
package com.pelritor.aphone.common.api.cms.bean;

import android.content.Context;

import com.pelritor.aphone.R;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

  /**
   * Fixed at 1 so instances serialized earlier still deserialize after compatible field changes;
   * changing it makes those instances fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Codes for memberType; isVIP counts both 2 and 3 as VIP.
   */
  public static final int MEMBER_TYPE_FREE = 1;
  public static final int MEMBER_TYPE_VIP = 2;
  public static final int MEMBER_TYPE_SENIOR_VIP = 3;

  /**
   * memberSex is a two-character string code compared with equals, not a number.
   */
  public static final String MEMBER_GENDER_MALE = "01";
  public static final String MEMBER_GENDER_FEMALE = "02";

  /**
   * 用户ID
   */
  private String memberId;
  /**
   * 用户昵称
   */
  private String userName;
  /**
   * 邮箱
   */
  private String email;
  /**
   * Deprecated along with its accessors; no other method in this class reads it.
   */
  @Deprecated
  private String memberLevel;
  /**
   * 出生年月
   */
  private String birthday;
  /**
   * 用户年龄
   */
  private int age;

  /**
   * 难度等级
   */
  private String difficulty;
  /**
   * 会员类型 1为普通下载免费会员，2为付费会员，3为高级付费会员
   * <p/>
   * @see UserInfo#MEMBER_TYPE_FREE
   * @see UserInfo#MEMBER_TYPE_VIP
   * @see UserInfo#MEMBER_TYPE_SENIOR_VIP
   */
  public int memberType;

  /**
   * 头像图片地址
   */
  private String memberImg;

  /**
   * 性别
   * <p/>
   * @see UserInfo#MEMBER_GENDER_MALE
   * @see UserInfo#MEMBER_GENDER_FEMALE
   */
  private String memberSex;
  /**
   * 经验值
   */
  private String experience;

  /**
   * 有效期
   */
  private String validDate;

  private String token;

  private String uid;

  private String from;

  public int getAge() {
    return age;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(String difficulty) {
    this.difficulty = difficulty;
  }

  public String getMemberId() {
    return memberId;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @Deprecated
  public String getMemberLevel() {
    return memberLevel;
  }

  @Deprecated
  public void setMemberLevel(String memberLevel) {
    this.memberLevel = memberLevel;
  }

  /**
   * Picks one of three string resources by memberType; an unset type, which defaults to 0, or any
   * other code gives an empty string. For example, memberType 2 returns R.string.vip_member.
   */
  public String getMemberTypeDisplayString(Context context) {
    String memberInfo = "";
    if (MEMBER_TYPE_FREE == this.memberType) {
      memberInfo = context.getResources().getString(R.string.member);
    } else if (MEMBER_TYPE_VIP == this.memberType) {
      memberInfo = context.getResources().getString(R.string.vip_member);
    } else if (MEMBER_TYPE_SENIOR_VIP == this.memberType) {
      memberInfo = context.getResources().getString(R.string.vip_high_member);
    }

    return memberInfo;
  }

  /**
   * True only for 2 or 3; free members and unknown codes, including the default 0, are not VIP.
   */
  public boolean isVIP() {
    return MEMBER_TYPE_VIP == this.memberType || MEMBER_TYPE_SENIOR_VIP == this.memberType;
  }

  public String getMemberImg() {
    return memberImg;
  }

  public void setMemberImg(String memberImg) {
    this.memberImg = memberImg;
  }

  /**
   * equals is called on the constants, so a null memberSex gives an empty string rather than an
   * exception; "01" gives 男 and "02" gives 女.
   */
  public String getMemberGenderDisplayString() {
    String ret = "";

    if (MEMBER_GENDER_MALE.equals(this.memberSex)) {
      ret = "男";
    } else if (MEMBER_GENDER_FEMALE.equals(this.memberSex)) {
      ret = "女";
    }

    return ret;
  }

  public String getMemberSex() {
    return memberSex;
  }

  public void setMemberSex(String memberSex) {
    this.memberSex = memberSex;
  }

  public String getExperience() {
    return experience;
  }

  public void setExperience(String experience) {
    this.experience = experience;
  }

  public String getValidDate() {
    return validDate;
  }

  public void setValidDate(String validDate) {
    this.validDate = validDate;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setFrom(String value) {
    from = value;
  }

  public String getFrom() {
    return from;
  }

}
