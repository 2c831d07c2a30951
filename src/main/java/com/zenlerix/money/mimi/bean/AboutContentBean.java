/*
 * Data holder for one user profile entry. The same class also works as a wrapper whose list field
 * carries a page of entries. It implements MultiItemEntity, so a multi-type adapter picks the row
 * layout from the type field. String getters return "" for null, getVipLevel returns "0", and list
 * getters return a new empty list, so callers can read fields without null checks. Setters store
 * values unchanged.
 */
package com.zenlerix.money.mimi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AboutContentBean implements MultiItemEntity {

    /**
     * avatar : {"hdImgPath":"nos://moments/1349501563481526272.jpeg","id":91,"serialVersionUID":10,"smallImgPath":"nos://moments/1349501563529760768.jpeg","thumbImgPath":"nos://moments/1349501563541471234.jpeg","token":"<token>"}
     * bodyWeight : 2
     * constellation :
     * goddessAuth : undefined
     * headPic : nos://moments/1349501563418611712.jpeg
     * height : 2
     * id : 76
     * jobName : null
     * nickName : 66
     * permanentCityName :
     * realPersonAuth : 0
     * serialVersionUID : -123456895
     * tagList : ["1","2"]
     * vip : 01
     * vipLevel : 0
     */

    private String bodyWeight;
    private String constellation;
    private String goddessAuth;
    private String headPic;
    private String height;
    private String id;
    private String jobName;
    private String nickName;
    private String permanentCityName;
    private String realPersonAuth;
    /**
     * This is an ordinary instance int with a getter and setter, not the static serialization
     * constant, and the class is not Serializable.
     */
    private int serialVersionUID;
    private String vip;
    private String vipLevel;
    /**
     * Defaults to 0 until setType is called. getItemType and getType both return it.
     */
    private int type;
    private List<String> tagList;
    /**
     * Holds child entries of the same type when this object is a page wrapper. It is null on an
     * entry that carries no list.
     */
    private List<AboutContentBean> list;

    public List<AboutContentBean> getList() {
        // When the field is null, each call returns a new list that is never stored. Items added
        // to it are lost, so setList must be used to keep a list.
        return null== list ? new ArrayList<>() : list;
    }

    public void setList(List<AboutContentBean> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        // The adapter uses this value as the view type, so entries with the same type share one
        // layout.
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBodyWeight() {
        return null== bodyWeight ? "" : bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getConstellation() {
        return null== constellation ? "" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getGoddessAuth() {
        return null== goddessAuth ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getHeadPic() {
        return null== headPic ? "" : headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeight() {
        return null== height ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return null== id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return null== jobName ? "" : jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getNickName() {
        return null== nickName ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPermanentCityName() {
        return null== permanentCityName ? "" : permanentCityName;
    }

    public void setPermanentCityName(String permanentCityName) {
        this.permanentCityName = permanentCityName;
    }

    public String getRealPersonAuth() {
        return null== realPersonAuth ? "" : realPersonAuth;
    }

    public void setRealPersonAuth(String realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getVip() {
        return null== vip ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipLevel() {
        // Defaults to "0" rather than "", so callers that parse the level get a number even when
        // the field is unset.
        return null== vipLevel ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public List<String> getTagList() {
        // Same rule as getList: a new empty list each call while the field is null, with nothing
        // written back.
        return null== tagList ? new ArrayList<>() : tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
