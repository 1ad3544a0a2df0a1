package cn.com.garvilor.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.garvilor.utils.MultiLanguageUtils;

/**
 * Base of the client's screens: shows them in the language the user picked and sets mContext.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it is in place before the screen inflates any views.
        MultiLanguageUtils.attachBaseContext(this);
        super.onCreate(savedInstanceState);
        // Null until super.onCreate has returned; subclasses should read it only after that.
        mContext = this;
    }

    /**
     * False once the screen is finishing or destroyed, so late results leave it alone.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }
}
