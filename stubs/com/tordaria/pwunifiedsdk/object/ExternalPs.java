// Stand-in for the payment SDK's ExternalPs (com.tordaria.pwunifiedsdk): an extra payment option
// as ChargeActivity builds it. Billing is not rebuilt here.
package com.tordaria.pwunifiedsdk.object;

import java.io.Serializable;

public class ExternalPs implements Serializable {
    private String id;
    private String displayName;
    private int iconResId;
    private Serializable params;

    public ExternalPs(String id, String displayName, int iconResId, Serializable params) {
        this.id = id;
        this.displayName = displayName;
        this.iconResId = iconResId;
        this.params = params;
    }
}
