/*
 * Generic response envelope pairing a code and sub-code with messages and a typed data payload of
 * type T. The message getters return empty text instead of null, while toString prints every field
 * as stored, so null fields appear there as the word null.
 */
package com.zenlerix.money.mimi.bean;

public class BaseResult<T> {
    /**
     * Public result-code constant for callers to compare codes against; nothing inside this class
     * reads it.
     */
    public static final int OK = 10000;

    private int code;
    private int subCode;
    private String subMsg;

    public int getCode() {
        return subCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg == null ? "" : subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private String msg;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private T data;
    private String serverTime;
    private boolean success;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", serverTime='" + serverTime + '\'' +
                ", subCode=" + subCode +
                ", subMsg='" + subMsg + '\'' +
                ", success=" + success +
                '}';
    }
}
