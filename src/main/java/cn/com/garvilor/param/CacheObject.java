package cn.com.garvilor.param;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The client's persistent key/value store, kept in the app's SharedPreferences. It is set up in
 * FstApplication.attachBaseContext, before MMKV exists. A stored null removes the key, so the
 * caller's default comes back.
 */
public class CacheObject {
    private static CacheObject cacheObject = new CacheObject();

    private SharedPreferences preferences;

    /**
     * initCache must run first; until then every getter and putter hits a null preferences.
     */
    public static CacheObject getInstance() {
        return cacheObject;
    }

    public void initCache(Context context) {
        preferences = context.getSharedPreferences("astar_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes to disk before returning, so it blocks the calling thread but the value is
        // stored once the call ends.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
