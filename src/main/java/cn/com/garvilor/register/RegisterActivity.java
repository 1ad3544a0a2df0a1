/*
 * Registers a new account from an email and a password typed twice, checking the form on the
 * screen before handing both values to a RegisterEvent whose result comes back through
 * asyncInitDataResultListener. onCreate binds the views and attaches both click listeners, so the
 * listeners depend on it running first. A loading dialog that the user cannot cancel stays up from
 * a valid submit until the result callback dismisses it. The screen closes on success, on the
 * login link or on the home button; after a failure it stays open and shows the returned message.
 */
package cn.com.garvilor.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.asyncevent.RegisterEvent;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.utils.ActivityUtils;
import cn.com.garvilor.utils.AstarUtility;
import io.github.alrerel.igniterfst.R;

import org.apache.commons.lang3.StringUtils;

public class RegisterActivity extends BaseAppCompatActivity implements InitDataResultListener {

    private String TAG = RegisterActivity.class.getSimpleName();
    private EditText etUserName, mEtPassword, mEtPasswordR;
    private Button btnRegister;
    private TextView tvLogin;
    /**
     * Created on the first valid submit and reused afterwards; it stays null until then, which
     * dismissLoading allows for.
     */
    private Dialog mLoadingDialog;

    /**
     * Builds an explicit intent for this screen; the caller supplies the context and starts it.
     */
    public static Intent create(Context context) {
        return new Intent(context, RegisterActivity.class);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes this screen rather than opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void backMain() {
        finish();
    }


    private void registerListener() {
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, so each tap shows at most
                // one toast; for example, a blank email never reaches format validation.
                String email = etUserName.getText().toString();
                if (StringUtils.isBlank(email)) {
                    Toast.makeText(RegisterActivity.this, R.string.rp_login_no_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AstarUtility.validateEmail(email)) {
                    Toast.makeText(RegisterActivity.this, R.string.rp_login_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = mEtPassword.getText().toString();
                if (StringUtils.isBlank(password)) {
                    Toast.makeText(RegisterActivity.this, R.string.rp_login_pass_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation is compared exactly, without trimming, so "abc" against "abc "
                // counts as a mismatch.
                if (!password.equals(mEtPasswordR.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, R.string.register_pass_no_same, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown before the request starts, and the result callback is the
                // only code that hides it.
                showLoading();
                register(email, password);
            }
        });
    }

    private void toLoginListener() {
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backMain();
            }
        });
    }

    /**
     * Passes this activity both as the event's context and as its result listener, with the email
     * first and the password second as execute arguments.
     */
    private void register(String mail, String pass) {
        RegisterEvent event = new RegisterEvent(this);
        event.setInitDataResultListener(this);
        event.execute(mail, pass);
    }

    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent result) {
        dismissLoading();
        // Only a code of 0 counts as success; any other code shows the message and leaves the form
        // filled in for another try.
        if (result.getCode() != 0) {
            Toast.makeText(RegisterActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(RegisterActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        backMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to ActivityUtils here and removed in onDestroy, so the list tracks this screen's
        // lifetime.
        ActivityUtils.addActivity(this);
        setContentView(R.layout.activity_astar_register);
        etUserName = findViewById(R.id.er_user_name);
        mEtPassword = findViewById(R.id.er_psw);
        mEtPasswordR = findViewById(R.id.er_psw_r);
        btnRegister = findViewById(R.id.btn_register);
        tvLogin = findViewById(R.id.tv_login);
        // Attached only after every view lookup, because the listeners read these fields when
        // clicked.
        registerListener();
        toLoginListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    private void showLoading() {
        // The dialog is built on first use with an empty message, and touches outside it or the
        // back key do not dismiss it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, "");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        // Checking isShowing as well as null makes a second dismiss call, or one before any
        // submit, do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


}
