/*
 * Mutable holder for one user's listing fields: age, city, distance, job, login and view times,
 * membership, follow and real-person values, and a list of dating-show names. Getters differ in
 * null handling. Some return the four-letter text "null" and most return empty text. getVipLevel
 * returns "0", while getAge and getSex return null unchanged. Two int fields are exposed as
 * booleans through their getters.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    private String age;
    private String city;
    private String constellation;
    private String distance;
    private String goddessAuth;
    private String headPic;
    private String id;
    private String jobName;
    private String loginTime;
    private String nickName;
    private String online;
    private String payPhoto;
    private String sex;
    /**
     * Instance int, not a serialization constant; the class does not implement Serializable.
     */
    private int serialVersionUID;
    private String vip;
    private String vipLevel;
    private int concern;
    private int realPersonAuth;
    private String viewTime;

    private List<String> datingShowNameList;

    /**
     * Returns age as stored, so null is possible, unlike the city getter below.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * A missing city returns the literal text "null", not empty text, so isEmpty() is false;
     * constellation, distance and jobName behave the same way.
     */
    public String getCity() {
        return city == null ? "null" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation == null ? "null" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDistance() {
        return distance == null ? "null" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoddessAuth() {
        return goddessAuth == null ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getHeadPic() {
        return headPic == null ? "" : headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName == null ? "null" : jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getLoginTime() {
        return loginTime == null ? "" : loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOnline() {
        return online == null ? "" : online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getPayPhoto() {
        return payPhoto == null ? "" : payPhoto;
    }

    public void setPayPhoto(String payPhoto) {
        this.payPhoto = payPhoto;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getVip() {
        return vip == null ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Defaults to the text "0", so Integer.parseInt gives 0 for a missing level.
     */
    public String getVipLevel() {
        return vipLevel == null ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Stored as int but read as boolean: true only for exactly 1, so 0, 2 or -1 all give false.
     * The setter takes the int, so getter and setter types differ.
     */
    public boolean getConcern() {
        return concern == 1;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }

    /**
     * Same rule as getConcern: realPersonAuth 1 gives true, any other value false.
     */
    public boolean getRealPersonAuth() {
        return realPersonAuth == 1;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getViewTime() {
        return viewTime == null ? "" : viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    /**
     * A missing list yields a new empty ArrayList that is not stored; use setDatingShowNameList to
     * keep one.
     */
    public List<String> getDatingShowNameList() {
        return datingShowNameList == null ? new ArrayList<>() : datingShowNameList;
    }

    public void setDatingShowNameList(List<String> datingShowNameList) {
        this.datingShowNameList = datingShowNameList;
    }
}
