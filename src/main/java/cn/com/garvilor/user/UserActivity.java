/*
 * Shows the user-center screen: a custom action bar, a charge area that opens ChargeActivity, and
 * an expandable menu from CustomELVAdapter in which one group is open at a time and group 1 opens
 * PerAppProxyActivity instead. The activity adds itself to ActivityUtils in onCreate and removes
 * itself in onDestroy. onResume and onPause raise and lower a shared "currentActivityShowNumber"
 * count in CacheObject. onResume also finishes the screen with RESULT_OK when
 * TempCacheObject.isRefreshUserPage is set. Async results come in through
 * asyncInitDataResultListener, which hides the loading dialog before it acts on the result.
 */
package cn.com.garvilor.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.charge.ChargeActivity;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.utils.ActivityUtils;

import com.belvetec.ang.ui.PerAppProxyActivity;

public class UserActivity extends BaseAppCompatActivity implements InitDataResultListener {
    /**
     * Drawable ids handed to CustomELVAdapter in this order; the adapter decides how they map to
     * rows.
     */
    private static final int[] IMG_BACKGROUND = {
            io.github.alrerel.igniterfst.R.drawable.menu_ico1,
            io.github.alrerel.igniterfst.R.drawable.menu_ico2,
            io.github.alrerel.igniterfst.R.drawable.menu_ico2,
            io.github.alrerel.igniterfst.R.drawable.menu_ico5,
            io.github.alrerel.igniterfst.R.drawable.menu_ico4,
            io.github.alrerel.igniterfst.R.drawable.menu_ico5,
            io.github.alrerel.igniterfst.R.drawable.menu_ico5,
    };
    private RelativeLayout chrageMessContent;
    private ExpandableListView elv;
    private Dialog mLoadingDialog;
    private String TAG = "UserActivity";
    private CustomELVAdapter customELVAdapter;
    /**
     * Index of the group clicked last, or -1 before any click; it lets the click handler collapse
     * the previous group before it expands a new one.
     */
    private int lastClick = -1;

    public UserActivity() {
    }

    public static Intent create(Context context) {
        return new Intent(context, UserActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow ends the screen the same way backMain does, with RESULT_OK and an empty
        // Intent.
        if (id == android.R.id.home) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void backMain() {
        setResult(RESULT_OK, new Intent());
        finish();
    }


    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent resp) {
        // Dismissed first so the dialog also closes on an error result.
        dismissLoading();
        // A non-zero code is a failure: its message is shown as a toast and the result type is
        // ignored.
        if (resp.getCode() != 0) {
            Toast.makeText(UserActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (resp.getType() == AstarConstants.ZERO_EVENT) {
            // A ZERO_EVENT result empties both cached user strings, calls ActivityUtils.finishAll,
            // then starts LoginActivity; this activity was registered with ActivityUtils in
            // onCreate.
            CacheObject.getInstance().putString("userData", "");
            CacheObject.getInstance().putString("userDataInfo", "");
            ActivityUtils.finishAll();
            targetLoginActivity();
        } else if (resp.getType() == AstarConstants.CHANGE_PASS || resp.getType() == AstarConstants.FEEDBACK) {
            // CHANGE_PASS and FEEDBACK share the same success toast; every other type shows
            // nothing.
            Toast.makeText(UserActivity.this, io.github.alrerel.igniterfst.R.string.user_data_pass_update_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The custom layout replaces the default title, so the text is set on display_title
            // inside line_title_layout.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(io.github.alrerel.igniterfst.R.layout.line_title_layout);
            TextView titleTextView = actionBar.getCustomView().findViewById(io.github.alrerel.igniterfst.R.id.display_title);
            titleTextView.setText(getString(io.github.alrerel.igniterfst.R.string.user_center));
            // Enabling home makes the up arrow deliver android.R.id.home to onOptionsItemSelected.
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void targetLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void setChargeEvent() {
        chrageMessContent = findViewById(io.github.alrerel.igniterfst.R.id.chrageMessContent);
        chrageMessContent.setOnClickListener(view -> {
            Intent intent = new Intent(UserActivity.this, ChargeActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // The layout must be set before setChargeEvent and the findViewById calls below, which
        // look up views inside it.
        setContentView(io.github.alrerel.igniterfst.R.layout.activity_astar_user);
        setActionBar();
        setChargeEvent();
        elv = findViewById(io.github.alrerel.igniterfst.R.id.lvExp1);
        elv.setFocusable(false);
        elv.setAdapter(new CustomELVAdapter(this, this, IMG_BACKGROUND));
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group 1 never expands and does not become lastClick, so a later click elsewhere
                // still closes the group that is open.
                if(groupPosition == 1){
                    toPerAppProxy();
                    return true;
                }
                // Worked sequence: with lastClick -1, tapping group 2 expands it; tapping group 3
                // collapses 2 and expands 3; tapping 3 again collapses it and a fourth tap reopens
                // it.
                if (lastClick == -1) {
                    elv.expandGroup(groupPosition);
                }
                if (lastClick != -1 && lastClick != groupPosition) {
                    elv.collapseGroup(lastClick);
                    elv.expandGroup(groupPosition);
                } else if (lastClick == groupPosition) {
                    if (elv.isGroupExpanded(groupPosition)) {
                        elv.collapseGroup(groupPosition);
                    } else if (!elv.isGroupExpanded(groupPosition)) {
                        elv.expandGroup(groupPosition);
                    }
                }
                lastClick = groupPosition;
                // Returning true consumes the click, so the list's built-in expand or collapse
                // does not run on top of the manual calls.
                return true;
            }
        });
    }

    protected void toPerAppProxy(){
        Intent intent = new Intent(this, PerAppProxyActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The count goes up on every resume and down in onPause, so it tracks how many screens
        // using this key are in the foreground.
        int num = CacheObject.getInstance().getInt("currentActivityShowNumber", 0);
        num++;
        CacheObject.getInstance().putInt("currentActivityShowNumber", num);
        //刷新用户页面
        if (TempCacheObject.isRefreshUserPage) {
            // The flag is cleared before backMain so the refresh happens only once.
            TempCacheObject.isRefreshUserPage = false;
            backMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        int num = CacheObject.getInstance().getInt("currentActivityShowNumber", 0);
        num--;
        CacheObject.getInstance().putInt("currentActivityShowNumber", num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    protected void showLoading() {
        // The dialog is built once and reused; it cannot be cancelled with Back or an outside
        // touch, so it stays until dismissLoading runs. mContext is inherited from
        // BaseAppCompatActivity.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(mContext, "");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }
}
