/*
 * Static helpers for values kept in CacheObject, for locale selection, JSON checks and asset
 * images. Some read a key and, when it is blank or missing, store a default so later calls get the
 * same value; the client UUID and route state work this way. Others parse cached JSON strings with
 * fastjson and compare their fields. getRootUrl polls the cache and sleeps between tries.
 */
package io.github.alrerel.igniterfst.astar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.astar.param.CacheObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AstarUtility {
    /**
     * Returns true when parseObject throws nothing, and false on any exception.
     */
    public static boolean isJson(String string){
        try{
            JSONObject.parseObject(string);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Decodes an image from the app's assets by its path and wraps it in a BitmapDrawable. The
     * stream is closed after decoding.
     */
    public static Drawable getResBankDrawable(Context context, String fileFullName){
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileFullName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Per-install client id. A random UUID is generated once, stored under clientUUID, and
     * returned on every later call.
     */
    public static String getUUID(){
        String clientUUID = CacheObject.getInstance().getString("clientUUID", "");
        if(StringUtils.isBlank(clientUUID)){
            clientUUID = UUID.randomUUID().toString();
            CacheObject.getInstance().putString("clientUUID", clientUUID);
        }
        return clientUUID;
    }

    /**
     * A missing routeState is read as -1, then replaced with 1 and stored.
     */
    public static Integer getRouteStatus(){
        Integer routeState = CacheObject.getInstance().getInt("routeState", -1);
        if(routeState == -1) {
            routeState = 1;
            CacheObject.getInstance().putInt("routeState", routeState);
        }
        return routeState;
    }

    public static String getLangCache(){
        return CacheObject.getInstance().getString("manyLang", "");
    }

    /**
     * True only when both line and currentLine are cached and the id of currentLine equals the i
     * field of some entry in the line array. Example: currentLine {"id":3} with line
     * [{"i":1},{"i":3}] gives true.
     */
    public static boolean validateLine(){
        String lineStr = CacheObject.getInstance().getString("line", "");
        if(StringUtils.isBlank(lineStr)){
            return false;
        }
        String currentLineStr = CacheObject.getInstance().getString("currentLine", "");
        if(StringUtils.isBlank(currentLineStr)){
            return false;
        }
        JSONObject currentLineObj = JSONObject.parseObject(currentLineStr);
        int id = currentLineObj.getIntValue("id");
        JSONArray lineArray = JSON.parseArray(lineStr);
        boolean flag = false;
        for(int i = 0; i<lineArray.size(); i++){
            JSONObject lineObj = lineArray.getJSONObject(i);
            int sid = lineObj.getIntValue("i");
            if(sid == id){
                flag = true;
            }
        }
        return flag;
    }

    public static boolean validateEmail(final String mail) {
        Pattern p= Pattern.compile("^([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-]{1,}){0,}@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,})$");
        Matcher m=p.matcher(mail);
        return m.matches();
    }

    public static String getServerDomain(){
        String domain = CacheObject.getInstance().getString("domain", "");
        StringUtils.isBlank(domain);
        return "";
    }

    /**
     * Returns the language of the app locale when one is set, otherwise the language of the
     * system's preferred locale, for example zh.
     */
    public static String getLocal(Context context){
        final Locale sysLocale = MultiLanguageUtils.getSysPreferredLocale();
        final Locale appLocale = MultiLanguageUtils.getAppLocale(context);
        String l = null;
        if(appLocale == null){
            l = sysLocale.getLanguage();
        }else{
            l = appLocale.getLanguage();
        }
        return l;
    }

    /**
     * Uses the same language choice as getLocal, mapped to a request value: zh gives zh_CN and any
     * other language gives en_US.
     */
    public static String getParamLocal(Context context){
        final Locale sysLocale = MultiLanguageUtils.getSysPreferredLocale();
        final Locale appLocale = MultiLanguageUtils.getAppLocale(context);
        String l = null;
        if(appLocale == null){
            l = sysLocale.getLanguage();
        }else{
            l = appLocale.getLanguage();
        }
        String rl = null;
        if("zh".equals(l)){
            rl = "zh_CN";
        }else{
            rl = "en_US";
        }
        return rl;
    }

    /**
     * True when no uXXX entry is cached, or when its t field, compared as milliseconds, is already
     * in the past.
     */
    public static boolean isRestartLogin(){
        String uData = CacheObject.getInstance().getString("uXXX", "");
        if(StringUtils.isBlank(uData)){
            return true;
        }
        JSONObject uObj = JSONObject.parseObject(uData);
        long time = uObj.getLongValue("t");
        return (System.currentTimeMillis() > time);
    }

    /**
     * Polls rootUrl once a second for up to three tries while it is blank, then falls back to the
     * built-in base URL. Example: if the value stays blank on every try, the default comes back
     * after about 3 s. It sleeps, so it should run off the main thread.
     */
    public static String getRootUrl(){
        String rootUrl = CacheObject.getInstance().getString("rootUrl", "");
        int tryTime = 0;
        while (StringUtils.isBlank(rootUrl) && tryTime < 3) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootUrl = CacheObject.getInstance().getString("rootUrl", "");
            tryTime++;
        }
        String baseUrl = "";
        if(StringUtils.isBlank(rootUrl)){
            baseUrl = "https://app.vpnservice.example/";
        }else{
            baseUrl = rootUrl;
        }
        return baseUrl;
    }
}
