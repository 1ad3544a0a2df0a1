/*
 * Carries six display fields of a node inside an Intent by implementing Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR is how
 * Android calls that constructor.
 */
package cn.com.garvilor.line.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The line picked in LineListActivity, handed back to the main screen as the "currentLine"
 * extra. Read and write orders must match.
 */
public class LineData implements Parcelable {

    private String name;
    private String imgStr;
    private Integer enable_choose;
    private String split_http_port;
    private String node_type;
    private String domain;

    public LineData(String name, String imgStr, Integer enable_choose, String split_http_port, String node_type, String domain) {
        this.name = name;
        this.imgStr = imgStr;
        this.enable_choose = enable_choose;
        this.split_http_port = split_http_port;
        this.node_type = node_type;
        this.domain = domain;
    }

    protected LineData(Parcel in) {
        name = in.readString();
        imgStr = in.readString();
        // Read with readValue because the value may be null; writeValue stores a type marker, so
        // null comes back as null.
        enable_choose = (Integer) in.readValue(Integer.class.getClassLoader());
        split_http_port = in.readString();
        node_type = in.readString();
        domain = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild the object from a parcel.
     */
    public static final Creator<LineData> CREATOR = new Creator<LineData>() {
        @Override
        public LineData createFromParcel(Parcel in) {
            return new LineData(in);
        }

        @Override
        public LineData[] newArray(int size) {
            return new LineData[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getImgStr() {
        return imgStr;
    }

    public Integer getEnable_choose() {
        return enable_choose;
    }

    public String getSplit_http_port() {
        return split_http_port;
    }

    public String getNode_type() {
        return node_type;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, imgStr, enable_choose, split_http_port, node_type, domain; a new
        // field goes in at the same place here and in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(imgStr);
        dest.writeValue(enable_choose);
        dest.writeString(split_http_port);
        dest.writeString(node_type);
        dest.writeString(domain);
    }
}
