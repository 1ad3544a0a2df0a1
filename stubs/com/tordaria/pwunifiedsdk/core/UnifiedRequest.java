// Stand-in for the payment SDK's UnifiedRequest (com.tordaria.pwunifiedsdk): it only holds the
// values ChargeActivity sets. Billing is not rebuilt here.
package com.tordaria.pwunifiedsdk.core;

import com.tordaria.pwunifiedsdk.object.ExternalPs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnifiedRequest implements Serializable {
    private String pwProjectKey;
    private String pwSecretKey;
    private double amount;
    private String currency;
    private String itemName;
    private String itemId;
    private String userId;
    private int signVersion;
    private int itemResID;
    private int timeout;
    private boolean testMode;
    private boolean brick;
    private boolean mint;
    private List<ExternalPs> externalPs = new ArrayList<>();

    public void setPwProjectKey(String pwProjectKey) {
        this.pwProjectKey = pwProjectKey;
    }

    public void setPwSecretKey(String pwSecretKey) {
        this.pwSecretKey = pwSecretKey;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSignVersion(int signVersion) {
        this.signVersion = signVersion;
    }

    public void setItemResID(int itemResID) {
        this.itemResID = itemResID;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void addBrick() {
        brick = true;
    }

    public void addMint() {
        mint = true;
    }

    public void add(ExternalPs ps) {
        externalPs.add(ps);
    }
}
