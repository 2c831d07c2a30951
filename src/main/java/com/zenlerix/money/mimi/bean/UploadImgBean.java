/*
 * Wraps a list of integers; the getter returns a new, unstored empty list when none is set.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadImgBean {
    private List<Integer> list;

    public List<Integer> getList() {
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
