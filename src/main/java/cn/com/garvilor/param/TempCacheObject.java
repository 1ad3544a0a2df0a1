package cn.com.garvilor.param;

/**
 * State kept in memory only, for the life of the process.
 */
public class TempCacheObject {
    public static boolean isRunning = false;

    public static boolean isConnectionedUserValidService = false;

    /**
     * Set true by LineListActivity.pickLine when a line is picked.
     */
    public static boolean lineClickBack = false;

    public static boolean isRefreshUserPage = false;
}
