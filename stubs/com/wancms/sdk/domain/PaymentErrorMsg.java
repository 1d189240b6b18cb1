// Stand-in for the channel SDK.
package com.wancms.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public double money;
    public String msg;

    public PaymentErrorMsg(int code, double money, String msg) {
        this.code = code;
        this.money = money;
        this.msg = msg;
    }
}
