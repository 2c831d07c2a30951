/*
 * Wraps a list of memberless Content entries; the getter returns a new, unstored empty list when
 * none is set.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadImgssBean {
    private List<Content> list;

    public List<Content> getList() {
        return null == list ? new ArrayList<Content>() : list;
    }

    public void setList(List<Content> list) {
        this.list = list;
    }

    class Content {
    }
}
