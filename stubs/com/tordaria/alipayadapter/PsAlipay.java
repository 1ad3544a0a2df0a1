// Stand-in for the payment SDK's Alipay adapter settings (com.tordaria.alipayadapter): it only
// holds the values ChargeActivity sets. Billing is not rebuilt here.
package com.tordaria.alipayadapter;

import java.io.Serializable;

public class PsAlipay implements Serializable {
    private String appId;
    private String paymentType;
    private String itbPay;
    private String forexBiz;
    private String appenv;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setItbPay(String itbPay) {
        this.itbPay = itbPay;
    }

    public void setForexBiz(String forexBiz) {
        this.forexBiz = forexBiz;
    }

    public void setAppenv(String appenv) {
        this.appenv = appenv;
    }
}
