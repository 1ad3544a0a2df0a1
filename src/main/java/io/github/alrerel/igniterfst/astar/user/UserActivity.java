/*
 * A user-center screen with a custom action bar, a charge panel that opens ChargeActivity, and an
 * expandable menu list backed by CustomELVAdapter. asyncInitDataResultListener hides the loading
 * dialog and then acts on the result type: it logs the user out or shows a toast. The activity
 * registers with ActivityUtils in onCreate and removes itself in onDestroy. It also adjusts a
 * shared counter of visible screens in onResume and onPause.
 */
package io.github.alrerel.igniterfst.astar.user;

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

import io.github.alrerel.igniterfst.R;
import io.github.alrerel.igniterfst.astar.asyncevent.InitDataResultListener;
import io.github.alrerel.igniterfst.astar.charge.ChargeActivity;
import io.github.alrerel.igniterfst.astar.login.LoginActivity;
import io.github.alrerel.igniterfst.astar.param.AstarConstants;
import io.github.alrerel.igniterfst.astar.param.CacheObject;
import io.github.alrerel.igniterfst.astar.param.ResultStatusCurrent;
import io.github.alrerel.igniterfst.astar.param.TempCacheObject;
import io.github.alrerel.igniterfst.astar.utils.ActivityUtils;
import io.github.alrerel.igniterfst.astar.utils.AstarUtility;
import io.github.alrerel.igniterfst.common.app.BaseAppCompatActivity;
import io.github.alrerel.igniterfst.common.dialog.LoadingDialog;

public class UserActivity extends BaseAppCompatActivity implements InitDataResultListener {
    private String TAG = "UserActivity";
    private ExpandableListView elv;
    private CustomELVAdapter customELVAdapter;
    /**
     * Icon resources passed to CustomELVAdapter in this order; the last drawable appears twice.
     */
    private static final int IMG_BACKGROUND[] = { R.drawable.menu_ico1, R.drawable.menu_ico2,R.drawable.menu_ico4, R.drawable.menu_ico3,R.drawable.menu_ico5,R.drawable.menu_ico5};
    private Dialog mLoadingDialog;
    private RelativeLayout chrageMessContent;

    public static Intent create(Context context) {
        return new Intent(context, UserActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow ends the screen with RESULT_OK through backMain.
        if (item.getItemId() == android.R.id.home) {
            backMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    protected void backMain() {
        final Intent i = new Intent();
        this.setResult(RESULT_OK, i);
        finish();
    }
    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent resultData) {
        // The loading dialog is dismissed first, whether the result succeeded or failed.
        dismissLoading();
        if (resultData.getCode() != 0) {
            Toast.makeText(this, resultData.getMsg(),Toast.LENGTH_SHORT).show();
        } else {
            // ZERO_EVENT blanks the cached userData and userDataInfo, calls
            // ActivityUtils.finishAll, and then opens LoginActivity.
            if(resultData.getType() == AstarConstants.ZERO_EVENT){
                CacheObject.getInstance().putString("userData","");
                CacheObject.getInstance().putString("userDataInfo","");
                ActivityUtils.finishAll();
                targetLoginActivity();
            }else if(resultData.getType() == AstarConstants.CHANGE_PASS){
                Toast.makeText(this, R.string.user_data_pass_update_success,Toast.LENGTH_SHORT).show();
            }else if(resultData.getType() == AstarConstants.FEEDBACK){
                Toast.makeText(this, R.string.user_data_pass_update_success,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the title with line_title_layout showing the user center text and turns on the up
     * arrow. Nothing is done when there is no action bar.
     */
    private void setActionBar() {
        final ActionBar actionBar =  getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.line_title_layout);
            TextView at = actionBar.getCustomView().findViewById(R.id.display_title);
            at.setText(getString(R.string.user_center));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * The group clicked last, or -1 before any click. Group clicks use it so that at most one
     * group is expanded.
     */
    private int lastClick = -1;

    /**
     * Stores the route state, which defaults to 1, in TempCacheObject.
     */
    private void setTempRouteState() {
        TempCacheObject.tempRouteState = AstarUtility.getRouteStatus();
    }

    private void targetLoginActivity(){
        final Intent intent = new Intent(UserActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Tapping the charge panel opens ChargeActivity on top of this screen.
     */
    private void setChargeEvent(){
        chrageMessContent = findViewById(R.id.chrageMessContent);
        chrageMessContent.setOnClickListener(o -> {
            final Intent intent = new Intent(UserActivity.this, ChargeActivity.class);
            startActivity(intent);
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        setContentView(R.layout.activity_astar_user);
        setActionBar();
        setTempRouteState();
        setChargeEvent();

        elv = findViewById(R.id.lvExp1);
        elv.setFocusable(false);
        customELVAdapter = new CustomELVAdapter(this,this,IMG_BACKGROUND);

        elv.setAdapter(customELVAdapter);
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Example: a first click on group 2 expands it. A click on group 0 then collapses
                // 2 and expands 0. Another click on 0 collapses it, and one more expands it again.
                // Returning true stops the list's own toggle, so only this logic runs.
                if(lastClick == -1) {
                    elv.expandGroup(groupPosition);
                }
                if(lastClick != -1 && lastClick != groupPosition) {
                    elv.collapseGroup(lastClick);
                    elv.expandGroup(groupPosition);
                } else if(lastClick == groupPosition) {
                    if(elv.isGroupExpanded(groupPosition)) {
                        elv.collapseGroup(groupPosition);
                    } else {
                        if(!elv.isGroupExpanded(groupPosition)) {
                            elv.expandGroup(groupPosition);
                        }
                    }
                }
                lastClick = groupPosition;
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared count of visible screens. It is raised here and lowered in onPause, so each
        // resume and pause pair cancels out.
        TempCacheObject.currentActivityShowNumber = TempCacheObject.currentActivityShowNumber + 1;
    }
    @Override
    protected void onPause() {
        super.onPause();
        TempCacheObject.currentActivityShowNumber = TempCacheObject.currentActivityShowNumber - 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made with ActivityUtils in onCreate.
        ActivityUtils.removeActivity(this);
    }


    /**
     * The dialog is created once and reused. It ignores back presses and outside touches, so it
     * stays up until dismissLoading runs, as asyncInitDataResultListener does.
     */
    protected void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

}
