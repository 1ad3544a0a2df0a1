package cn.com.garvilor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import cn.com.garvilor.param.CacheObject;

import java.util.Locale;

/**
 * The language the user picked ("en" or "zh" under cache key manyLang), applied over the system
 * one.
 */
public class MultiLanguageUtils {

    /**
     * From N on this is the first entry of the system's ordered locale list; before N it is the
     * single locale field.
     */
    public static Locale getSysPreferredLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * Returns null when the user has made no choice.
     */
    public static Locale getAppLocale(Context context) {
        String lang = CacheObject.getInstance().getString("manyLang", "");
        if ("zh".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("en".equals(lang)) {
            return Locale.US;
        }
        return null;
    }

    /**
     * Saves "zh" for Chinese and "en" for anything else, then applies it to the context and the
     * app. Only the language is kept: Chinese shows as zh-CN, English as en-US.
     */
    public static void changeLanguage(Context context, String lang, String country) {
        // Any value but "zh", null included, is stored as "en". The country argument is never
        // read.
        CacheObject.getInstance().putString("manyLang", "zh".equals(lang) ? "zh" : "en");
        // Read back right after storing, so this is never null here.
        Locale locale = getAppLocale(context);
        applyLocale(context, locale);
        // Also updates the application context, so resources read through it follow the same
        // choice.
        applyLocale(context.getApplicationContext(), locale);
    }

    /**
     * Applies the saved choice to the context's resources; without a choice nothing changes.
     */
    public static void attachBaseContext(Context context) {
        Locale locale = getAppLocale(context);
        if (locale != null) {
            applyLocale(context, locale);
        }
    }

    private static void applyLocale(Context context, Locale locale) {
        // This also changes the process-wide JVM default, which locale-sensitive formatting uses.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration is not touched before updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
