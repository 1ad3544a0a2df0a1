/*
 * Checks that MultiLanguageUtils.changeLanguage keeps the "manyLang" cache entry, getAppLocale and
 * the first locale of the context's resource configuration in step, first for Chinese and then
 * back to English.
 */
package cn.com.garvilor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import cn.com.garvilor.param.CacheObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs on a plain Application instead of the app's own, so the cache has to be initialised by
 * hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLanguageUtilsTest {
    @Test
    public void changeLanguageIsWhatTheAppLocaleAndTheCacheReport() {
        Context context = ApplicationProvider.getApplicationContext();
        CacheObject.getInstance().initCache(context);
        // With a fresh cache and no language chosen yet, getAppLocale returns null.
        assertNull(MultiLanguageUtils.getAppLocale(context));

        // Only the language part is asserted; the country argument ("ZH", later "US") is never
        // checked.
        MultiLanguageUtils.changeLanguage(context, "zh", "ZH");
        assertEquals("zh", CacheObject.getInstance().getString("manyLang", ""));
        assertEquals("zh", MultiLanguageUtils.getAppLocale(context).getLanguage());
        assertEquals("zh", context.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // The second call must overwrite all three places set by the first call, not just add to
        // them.
        MultiLanguageUtils.changeLanguage(context, "en", "US");
        assertEquals("en", CacheObject.getInstance().getString("manyLang", ""));
        assertEquals("en", MultiLanguageUtils.getAppLocale(context).getLanguage());
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
