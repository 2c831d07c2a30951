package com.zenlerix.money.mimi.bean;

/**
 * One payment way in the pay dialog. type: 1 WeChat, 2 Alipay, 4 cash, anything else crystal.
 */
public class PayPriceBean {

    private boolean check;
    /**
     * type is fixed at construction and has no setter. Only check changes.
     */
    private int type;

    public PayPriceBean(boolean check, int type) {
        this.check = check;
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getType() {
        return type;
    }
}
