/*
 * Describes one picture with its size and paths, destroy-after-reading settings, red envelope
 * fields, paid-photo flag and amount, an isSelf and type value, a check flag and a nested
 * photoList of the same type. It implements Serializable, so whole instances can be written with
 * Java serialization. String getters turn null into an empty string, getPhotoList turns null into
 * a fresh unstored list, and toString prints only the id.
 */
package com.zenlerix.money.mimi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicturesBean implements Serializable {

    private String destroyByRead;// 阅后即焚
    private String destroyByReadStatus;// 阅后即焚状态
    private String destroyByReadTime;//设置的阅后即焚的时间

    /**
     * Width and height are Strings, and their getters return an empty string when missing, so any
     * numeric parse must handle "" first.
     */
    private String height;
    private String id;
    private String imgPath;
    private String redEnvelope;
    private String redEnvelopeAmount;
    private String redEnvelopeStatus;
    private int serialVersionUID;
    private String thumbImgPath;
    private String width;

    /**
     * A same-type list, so one instance can wrap a set of pictures as well as describe one.
     */
    private List<PicturesBean> photoList;
    /**
     * A plain boolean that starts as false and is changed only through setCheck.
     */
    private boolean check;
    private int isSelf;
    private int type;
    private int payPhoto;
    /**
     * Stored as a double and returned without a default or rounding; reads as 0.0 when never set.
     */
    private double payPhotoAmount;

    public int getPayPhoto() {
        return payPhoto;
    }

    public void setPayPhoto(int payPhoto) {
        this.payPhoto = payPhoto;
    }

    public double getPayPhotoAmount() {
        return payPhotoAmount;
    }

    public void setPayPhotoAmount(double payPhotoAmount) {
        this.payPhotoAmount = payPhotoAmount;
    }

    public String getDestroyByRead() {
        return destroyByRead == null ? "" : destroyByRead;
    }

    public void setDestroyByRead(String destroyByRead) {
        this.destroyByRead = destroyByRead;
    }

    public String getDestroyByReadStatus() {
        return destroyByReadStatus == null ? "" : destroyByReadStatus;
    }

    public void setDestroyByReadStatus(String destroyByReadStatus) {
        this.destroyByReadStatus = destroyByReadStatus;
    }

    public String getDestroyByReadTime() {
        return destroyByReadTime == null ? "" : destroyByReadTime;
    }

    public void setDestroyByReadTime(String destroyByReadTime) {
        this.destroyByReadTime = destroyByReadTime;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getRedEnvelope() {
        return redEnvelope == null ? "" : redEnvelope;
    }

    public void setRedEnvelope(String redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public String getRedEnvelopeAmount() {
        return redEnvelopeAmount == null ? "" : redEnvelopeAmount;
    }

    public void setRedEnvelopeAmount(String redEnvelopeAmount) {
        this.redEnvelopeAmount = redEnvelopeAmount;
    }

    public String getRedEnvelopeStatus() {
        return redEnvelopeStatus == null ? "" : redEnvelopeStatus;
    }

    public void setRedEnvelopeStatus(String redEnvelopeStatus) {
        this.redEnvelopeStatus = redEnvelopeStatus;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getThumbImgPath() {
        return thumbImgPath == null ? "" : thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public String getWidth() {
        return width == null ? "" : width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * The empty list returned for a null field is new on each call and not kept, so changes to it
     * are lost unless setPhotoList is used.
     */
    public List<PicturesBean> getPhotoList() {
        return photoList == null ? new ArrayList<PicturesBean>() : photoList;
    }

    public void setPhotoList(List<PicturesBean> photoList) {
        this.photoList = photoList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Reads the raw field rather than getId, so an unset id prints as null: an id of "42" gives
     * PicturesBean{id='42'}, an unset one gives PicturesBean{id='null'}.
     */
    @Override
    public String toString() {
        return "PicturesBean{" +
                "id='" + id + '\'' +
                '}';
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
