/*
 * Carries five Alipay settings as strings so they can travel between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because Parcel strings are read back by position. CREATOR is the hook Android uses to rebuild
 * instances.
 */
package cn.com.garvilor.charge;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayData implements Parcelable {

    private String appId;
    private String paymentType;
    private String itbPay;
    private String forexBiz;
    private String appenv;

    public AliPayData(){}

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getItbPay() {
        return itbPay;
    }

    public void setItbPay(String itbPay) {
        this.itbPay = itbPay;
    }

    public String getForexBiz() {
        return forexBiz;
    }

    public void setForexBiz(String forexBiz) {
        this.forexBiz = forexBiz;
    }

    public String getAppenv() {
        return appenv;
    }

    public void setAppenv(String appenv) {
        this.appenv = appenv;
    }

    /**
     * The read order must match writeToParcel exactly: appId, paymentType, itbPay, forexBiz,
     * appenv. Reordering either side would shift every value into the wrong field.
     */
    protected AliPayData(Parcel in) {
        appId = in.readString();
        paymentType = in.readString();
        itbPay = in.readString();
        forexBiz = in.readString();
        appenv = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling, so it must stay public and
     * static.
     */
    public static final Creator<AliPayData> CREATOR = new Creator<AliPayData>() {
        @Override
        public AliPayData createFromParcel(Parcel in) {
            return new AliPayData(in);
        }

        @Override
        public AliPayData[] newArray(int size) {
            return new AliPayData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(paymentType);
        dest.writeString(itbPay);
        dest.writeString(forexBiz);
        dest.writeString(appenv);
    }
}
