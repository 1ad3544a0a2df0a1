package cn.com.garvilor.param;

import cn.com.garvilor.line.view.LineData;

/**
 * The outcome of an async event: code 0 is success, 10 a failed request, 11 a reply the server
 * refused or that could not be read. type is the AstarConstants event it belongs to.
 */
public class ResultStatusCurrent {
    private int code;
    private String msg;
    /**
     * Boxed from the int the constructor takes, so it is never null here.
     */
    private Integer type;
    private LineData lineData;

    private ResultStatusCurrent(int code, String msg, int type) {
        this.code = code;
        this.msg = msg;
        this.type = type;
    }

    public static ResultStatusCurrent ok(int type) {
        return new ResultStatusCurrent(0, "success", type);
    }

    /**
     * A generic failure shown to the user, in Chinese for "zh" and in English otherwise.
     */
    public static ResultStatusCurrent fail(int type, String lang) {
        String msg = "zh".equals(lang) ? "请求失败，请检查网络或切换线路" : "Request failed, please check the network or switch lines";
        // Code 10 marks a request that got no usable reply.
        return new ResultStatusCurrent(10, msg, type);
    }

    /**
     * For the other codes, such as 11, and for messages taken from the server.
     */
    public static ResultStatusCurrent build(int code, String msg, int type) {
        return new ResultStatusCurrent(code, msg, type);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getType() {
        return type;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }
}
