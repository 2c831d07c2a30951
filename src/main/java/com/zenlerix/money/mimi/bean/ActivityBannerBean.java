/*
 * Data for one activity banner: a description, a raw target string, a token and an image
 * attachment held in the nested BannerAttBean. The list field lets the same class wrap a page of
 * banners. Every getter in both classes returns "" or a new empty object instead of null. As a
 * result, chains such as getBannerAtt().getHdImgPath() give "" rather than throwing when parts are
 * unset.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityBannerBean  {

    /**
     * attachmentId : 33
     * bannerAtt : {"hdImgPath":"http://nim.nosdn.127.net/46782f08b012983ddf4d481511887fec","id":33,"serialVersionUID":10,"smallImgPath":"http://nim.nosdn.127.net/015384d83c5bb63a20b454927fef7284","thumbImgPath":"http://nim.nosdn.127.net/015384d83c5bb63a20b454927fef7285","token":"<token>"}
     * bannerDescription : dadsa
     * serialVersionUID : 0
     * target : adasdas,www.baidu.com
     * token : <token>
     */

    private String attachmentId;
    /**
     * Image attachment for the banner. It may be null internally, but getBannerAtt never returns
     * null.
     */
    private BannerAttBean bannerAtt;
    private String bannerDescription;
    private int serialVersionUID;
    /**
     * Kept as one raw string. Any splitting or parsing of it happens outside this class.
     */
    private String target;
    private String token;
    /**
     * Child banners when this object is a page wrapper.
     */
    private List<ActivityBannerBean> list;

    public List<ActivityBannerBean> getList() {
        // A null field gives a new empty list per call that is not written back, so additions to
        // it are lost.
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<ActivityBannerBean> list) {
        this.list = list;
    }

    public String getAttachmentId() {
        return null == attachmentId ? "" : attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public BannerAttBean getBannerAtt() {
        // Builds a new empty BannerAttBean on every call while the field is null. Values set on
        // that object are not kept unless passed to setBannerAtt.
        return null == bannerAtt ? new BannerAttBean() : bannerAtt;
    }

    public void setBannerAtt(BannerAttBean bannerAtt) {
        this.bannerAtt = bannerAtt;
    }

    public String getBannerDescription() {
        return null == bannerDescription ? "" : bannerDescription;
    }

    public void setBannerDescription(String bannerDescription) {
        this.bannerDescription = bannerDescription;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getTarget() {
        return null == target ? "" : target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested, so getBannerAtt can create an instance without an outer banner object.
     */
    public static class BannerAttBean {
        /**
         * hdImgPath : http://nim.nosdn.127.net/46782f08b012983ddf4d481511887fec
         * id : 33
         * serialVersionUID : 10
         * smallImgPath : http://nim.nosdn.127.net/015384d83c5bb63a20b454927fef7284
         * thumbImgPath : http://nim.nosdn.127.net/015384d83c5bb63a20b454927fef7285
         * token : <token>
         */

        private String hdImgPath;
        private String id;
        /**
         * A plain instance int with accessors; it has no role in serialization here.
         */
        private int serialVersionUID;
        private String smallImgPath;
        private String thumbImgPath;
        private String token;

        public String getHdImgPath() {
            // Returns "" when unset, like every getter in this nested class.
            return null == hdImgPath ? "" : hdImgPath;
        }

        public void setHdImgPath(String hdImgPath) {
            this.hdImgPath = hdImgPath;
        }

        public String getId() {
            return null == id ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSerialVersionUID() {
            return serialVersionUID;
        }

        public void setSerialVersionUID(int serialVersionUID) {
            this.serialVersionUID = serialVersionUID;
        }

        public String getSmallImgPath() {
            return null == smallImgPath ? "" : smallImgPath;
        }

        public void setSmallImgPath(String smallImgPath) {
            this.smallImgPath = smallImgPath;
        }

        public String getThumbImgPath() {
            return null == thumbImgPath ? "" : thumbImgPath;
        }

        public void setThumbImgPath(String thumbImgPath) {
            this.thumbImgPath = thumbImgPath;
        }

        public String getToken() {
            return null == token ? "" : token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


}
