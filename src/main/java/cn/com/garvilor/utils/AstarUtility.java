/*
 * Static helpers around the CacheObject store and NUtil.INSTANCE. They read and write cached
 * settings such as the client UUID, route and DNS modes, language, server lines and user data, and
 * they push route, DNS and direct-domain settings to NUtil. Some getters store a default on first
 * read, as getUUID, getRouteStatus and getDNSStatus do. getRootUrl and setGoogleDefaultDomain
 * build the same server list: two built-in hosts, then the comma-separated entries of the cached
 * "rootUrl", where an "ip" or "ips" prefix marks an address entry. Further helpers check JSON and
 * e-mail syntax, network state and login expiry, run a weekly geo-data refresh, and show simple
 * dialogs.
 */
package cn.com.garvilor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.garvilor.param.CacheObject;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.belvetec.ang.NUtil;
import com.belvetec.ang.util.Utils;

import io.github.alrerel.igniterfst.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AstarUtility {

    public static boolean isJson(String content) {
        // Any exception from the parse becomes false; the parsed object is discarded.
        try {
            JSONObject.parseObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the asset cannot be opened, the stream stays null and decoding goes ahead with it anyway.
     * An opened stream is closed once decoded.
     */
    public static Drawable getResBankDrawable(Context mContext, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = mContext.getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    public static String getUUID() {
        // Generated once and cached under "clientUUID"; a blank or whitespace-only cached value
        // counts as missing and is replaced.
        String userID = CacheObject.getInstance().getString("clientUUID", "");
        if (StringUtils.isBlank(userID)) {
            userID = UUID.randomUUID().toString();
            CacheObject.getInstance().putString("clientUUID", userID);
        }
        return userID;
    }

    public static void setStopRunning() {
        CacheObject.getInstance().putBoolean("isRunning", false);
    }

    public static void startLogHelper() {
        // Shows thread info and two stack methods, skipping five frames, under tag "Fst".
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(2).methodOffset(5).
                tag("Fst").build();
        // This console adapter reports every priority and tag as not loggable, so output goes only
        // to the CSV disk adapter added next.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int i, String str) {
                return false;
            }
        });
        CsvFormatStrategy build = CsvFormatStrategy.newBuilder().tag("Fst").build();
        Logger.addLogAdapter(new DiskLogAdapter(build));
    }

    public static Integer getRouteStatus() {
        // -1 marks a value never set; the first call stores 0 through setRouteStatus, so NUtil
        // also receives "0".
        Integer routeState = CacheObject.getInstance().getInt("routeState", -1);
        if (routeState == -1) {
            routeState = 0;
            setRouteStatus(routeState);
        }
        return routeState;
    }

    public static void setRouteStatus(Integer routeType) {
        CacheObject.getInstance().putInt("routeState", routeType);
        NUtil.INSTANCE.setRouteServer(String.valueOf(routeType));
    }

    public static Integer getDNSStatus() {
        // On the first read mode 2 is stored; setDNSStatus(2) then passes true to setDNSServer and
        // sets the self DNS server to "".
        Integer dnsState = CacheObject.getInstance().getInt("dnsState", -1);
        if (dnsState == -1) {
            dnsState = 2;
            setDNSStatus(dnsState);
        }
        return dnsState;
    }

    public static void setDNSStatus(Integer dnsType) {
        CacheObject.getInstance().putInt("dnsState", dnsType);
        // Modes 1 and 3 pass false to setDNSServer; every other value passes true.
        if (dnsType == 1 || dnsType == 3) {
            NUtil.INSTANCE.setDNSServer(false);
        } else {
            NUtil.INSTANCE.setDNSServer(true);
        }
        // Only mode 1 writes NUtil's current self DNS value back to it; every other mode replaces
        // it with "".
        if (dnsType == 1) {
            String selfDNSServer = NUtil.INSTANCE.getSelfDNSServer();
            NUtil.INSTANCE.setSelfDNSServer(selfDNSServer);
        } else {
            AstarUtility.setSelfDNSServer("");
        }
    }

    public static void setDefaultToSelf() {
        // The default here is 1, unlike 2 in getDNSStatus, so when no mode is stored the self DNS
        // server is re-applied.
        Integer dnsType = CacheObject.getInstance().getInt("dnsState", 1);
        if (dnsType == 1 || dnsType == 3) {
            String selfDNSServer = NUtil.INSTANCE.getSelfDNSServer();
            NUtil.INSTANCE.setSelfDNSServer(selfDNSServer);
        }
    }

    public static void setSelfDNSServer(String dnsServer) {
        NUtil.INSTANCE.setSelfDNSServer(dnsServer);
    }

    public static String getSelfDNSServer() {
        return NUtil.INSTANCE.getSelfDNSServer();
    }

    public static String getLangCache() {
        return CacheObject.getInstance().getString("manyLang", "");
    }

    public static String getParamLocal(Context mContext) {
        /*
         * zh-CN 简体中文
         * zh-hk 繁体中文
         * en 英文
         * */
        Locale locale = MultiLanguageUtils.getSysPreferredLocale();
        // The app locale wins when it is not null, otherwise the system's preferred one is used;
        // any language except "zh" maps to "en", so zh-HK gives "zh" and fr gives "en".
        Locale current = MultiLanguageUtils.getAppLocale(mContext);
        String lang = (current == null ? locale.getLanguage() : current.getLanguage());
        if (lang.equals("zh")) {
            return "zh";
        } else {
            return "en";
        }
    }

    public static boolean validateLine() {
        // True when an element of the cached "line" array has an "i" equal to the "id" of the
        // cached "currentLine" object; a blank "line" returns false before "currentLine" is
        // parsed.
        String line = CacheObject.getInstance().getString("line", "");
        if (StringUtils.isBlank(line)) {
            return false;
        }
        String currentLine = CacheObject.getInstance().getString("currentLine", "");
        JSONObject obj = JSONObject.parseObject(currentLine);
        int id = obj.getIntValue("id");

        JSONArray arr = JSONArray.parseArray(line);

        Boolean flag = false;
        for (int i = 0; i < arr.size(); i++) {
            JSONObject objStr = arr.getJSONObject(i);
            int index = objStr.getIntValue("i");
            if (index == id) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean validateEmail(String email) {
        String emailReg = "^([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-]{1,}){0,}@([a-zA-Z0-9_-])+((.[a-zA-Z0-9_-]{2,}){1,})$";
        Pattern pattern = Pattern.compile(emailReg);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String getServerDomain() {
        String domain = CacheObject.getInstance().getString("domain", "");
        if(StringUtils.isBlank(domain)){
        }
        return "";
    }

    public static String getLocal(Context mContext) {
        /*
         * zh-CN 简体中文
         * zh-hk 繁体中文
         * en 英文
         * */
        Locale locale = MultiLanguageUtils.getSysPreferredLocale();

        // Same locale choice as getParamLocal but the raw language code is returned without
        // mapping.
        Locale current = MultiLanguageUtils.getAppLocale(mContext);
        return (current == null ? locale.getLanguage() : current.getLanguage());
    }

    public static boolean isRestartLogin() {
        // True when "uXXX" is blank or its "t" value in milliseconds is already past; getLongValue
        // gives 0 for a missing "t", which also yields true.
        String uXXX = CacheObject.getInstance().getString("uXXX", "");
        if (StringUtils.isBlank(uXXX)) {
            return true;
        }
        JSONObject obj = JSONObject.parseObject(uXXX);
        long t = obj.getLongValue("t");
        long currentTime = System.currentTimeMillis();
        return (currentTime > t);
    }

    public static void setGoogleDefaultDomain() {
        // Builds the comma-separated direct-domain string and hands it to
        // NUtil.setDefaultDirectDomain; a blank "line" leaves NUtil unchanged.
        String line = CacheObject.getInstance().getString("line", "");
        if(StringUtils.isBlank(line)){
            return;
        }
        JSONArray arr = JSONArray.parseArray(line);
        Set<String> newSet = new HashSet<String>();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            String address = obj.getString("address");
            // Keeps the text after the first dot, so "s1.host.net" becomes "host.net"; an address
            // without a dot stays whole because indexOf gives -1. The set drops duplicates.
            newSet.add(address.substring(address.indexOf(".") + 1));
        }
        StringBuffer domains = new StringBuffer("domain:zerossl.ocsp.sectigo.com,domain:ocsp.usertrust.com,domain:api.tordaria.com,domain:brivetor.com,domain:95516.com,domain:alipay.com,domain:alicdn.com,domain:alipayobjects.com");
        // Fixed entries come first; the set's entries follow in HashSet iteration order, which is
        // unspecified.
        Iterator<String> it = newSet.iterator();
        while (it.hasNext()) {
            String s = it.next();
            domains.append(",domain:" + s);
        }
        List<String> userList = rootUrl2List();
        String rootUrl = "app.service.example,application.service.example";
        String[] arrayRootUrl = rootUrl.split(",");
        List<String> rootList = new ArrayList<String>();
        for (String arrayString : arrayRootUrl) {
            rootList.add(arrayString);
        }
        rootList.addAll(userList);
        for(String s :rootList){
            // Entries starting with "ips" or "ip" drop that prefix and any ":port". A pure IP
            // address is added bare, anything else gets the "domain:" prefix.
            if(!s.startsWith("ip")){
                domains.append(",domain:"+s);
            }else{
                s = s.substring(s.startsWith("ips") ? 3 : 2).split(":")[0];
                if(Utils.INSTANCE.isPureIpAddress(s)){
                    domains.append(","+s);
                }else{
                    domains.append(",domain:"+s);
                }
            }
        }
        NUtil.INSTANCE.setDefaultDirectDomain(domains.toString());
    }

    public static List<String> rootUrl2List() {
        // Splits the cached "rootUrl" on commas; String.split keeps empty pieces between adjacent
        // commas but drops trailing ones, and a blank value gives an empty list.
        List<String> newList = new ArrayList<String>();
        String rootUrl = CacheObject.getInstance().getString("rootUrl", "");
        if (StringUtils.isNotBlank(rootUrl)) {
            String[] arr = rootUrl.split(",");
            for (String arrayString : arr) {
                newList.add(arrayString);
            }
        }
        return newList;
    }

    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and reports isAvailable; a missing manager or
        // active network gives false, while any exception gives true.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.isAvailable()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    public static String getRootUrl() {
        int lineIndex = CacheObject.getInstance().getInt("lineIndex", 0);
        List<String> userList = rootUrl2List();
        String rootUrl = "app.service.example,application.service.example";
        String[] arrayRootUrl = rootUrl.split(",");
        List<String> rootList = new ArrayList<String>();
        for (String arrayString : arrayRootUrl) {
            rootList.add(arrayString);
        }
        rootList.addAll(userList);

        // An index past the end is reset to 0 and stored; with two built-ins and one cached entry
        // the size is 3, so a stored index of 5 selects the first built-in host.
        if(lineIndex > rootList.size() - 1){
            lineIndex  = 0;
            CacheObject.getInstance().putInt("lineIndex", lineIndex);
        }
        String currentStr = rootList.get(lineIndex);
        if(currentStr.startsWith("ip")){
            // "ips" must be tested before "ip" because both share that prefix. "ips" gives https
            // and "ip" gives http. Only the prefix is removed.
            if(currentStr.startsWith("ips")){
                return "https://" + currentStr.substring(3)+"/";
            }else{
                return "http://" + currentStr.substring(2)+"/";
            }
        }else{
            return "https://" + currentStr+"/";
        }
    }

    public static String getRandomDomain(String domain) {
        Date date = new Date();
        // The local time to the hour gives ten digits, so the host is "n", ten digits, "d" and the
        // domain joined with no separator; the result changes once an hour.
        String dateStr = DateFormatUtils.format(date, "yyyyMMddHH");
        String prefix = "n"+dateStr + "d";
        String rDomain = prefix +  domain;
        return "https://" + rDomain+"/";
    }

    //是否允许刷新
    public static void refreshGeo(Context context) {
        // Refreshes when no date is stored or once a week has passed since the stored date, read
        // as midnight; a date that fails to parse prevents the download and leaves the stored
        // value as it is.
        Date date=new Date();
        Boolean isRefresh = false;
        String geoRefreshTime = CacheObject.getInstance().getString("geoRefreshTime","");
        if(StringUtils.isBlank(geoRefreshTime)){
            isRefresh = true;
        }else{
            try {
                Date weekLater= DateUtils.addWeeks(DateUtils.parseDate(geoRefreshTime, "yyyy-MM-dd"),1);
                isRefresh = weekLater.before(date);
            }catch (Exception e){
                isRefresh = false;
                e.printStackTrace();
            }
        }
        if(isRefresh){
            NUtil.INSTANCE.downloadGeo(context);
            // Today's date is stored only after downloadGeo is called, which starts the next
            // one-week wait.
            String dateStr = DateFormatUtils.format(date, "yyyy-MM-dd");
            CacheObject.getInstance().putString("geoRefreshTime",dateStr);
        }
    }

    public static void showMessageDialog(Context mContext, int message) {
        // Takes a string resource id; the dialog cannot be cancelled, so only the close button
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.message_title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.message_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public static void showExMessageDialog(Context mContext, String message) {
        // Same dialog as showMessageDialog but with a raw message string and the ex_message_title
        // title.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.ex_message_title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.message_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public static String getEmail() {
        // Blank "userData" gives ""; otherwise fastjson returns the "email" field, or null when
        // the field is missing.
        String userData = CacheObject.getInstance().getString("userData", "");
        if (StringUtils.isBlank(userData)) {
            return "";
        }
        JSONObject userInfo = JSONObject.parseObject(userData);
        return userInfo.getString("email");
    }

    public static Boolean getPreAppState() {
        return NUtil.INSTANCE.getPreAppState();
    }

}
