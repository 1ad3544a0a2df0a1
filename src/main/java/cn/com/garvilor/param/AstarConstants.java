package cn.com.garvilor.param;

/**
 * Result types of the async events, and the bootstrap locations RootUrlEvent tries in order.
 */
public class AstarConstants {
    /**
     * Listeners compare these against ResultStatusCurrent.getType, so each value must stay
     * distinct.
     */
    public static final int ZERO_EVENT = 0;
    public static final int FIRST_EVENT = 1;
    public static final int SECOND_EVENT = 2;
    public static final int USERVALID_EVENT = 3;
    public static final int USER_MESSAGE = 4;
    public static final int SYS_MESSAGE = 5;
    public static final int ACTIVITY_CONFIG = 6;
    public static final int LINE_IP_EVENT = 7;
    public static final int PING_SYS = 8;
    public static final int CHANGE_PASS = 9;
    public static final int FEEDBACK = 10;
    public static final int GOODS_URL = 11;

    /**
     * Bootstrap locations; the code gives none.
     */
    public static String[] ROOT_URL_STR = {};
}
