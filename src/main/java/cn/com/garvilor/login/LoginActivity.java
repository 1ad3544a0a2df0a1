/*
 * Both click handlers check their input, show one shared loading dialog and start an event that
 * reports back to asyncInitDataResultListener. That method closes the dialog and branches on the
 * result type. onCreate also shows a one-time notice when the main screen has flagged a timed-out
 * session.
 */
package cn.com.garvilor.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.asyncevent.LoginEvent;
import cn.com.garvilor.asyncevent.ResetPasswordEvent;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.dialog.LoadingDialog;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.register.RegisterActivity;
import cn.com.garvilor.utils.ActivityUtils;
import cn.com.garvilor.utils.AstarUtility;

import com.belvetec.ang.FstMainActivity;

import io.github.alrerel.igniterfst.R;
import io.github.alrerel.igniterfst.databinding.ActivityLoginMainBinding;

import org.apache.commons.lang3.StringUtils;

/**
 * Login screen: checks the email and password locally, sends them through LoginEvent and opens
 * the main screen on success. "Forgot password" asks for a reset mail for the email typed in.
 */
public class LoginActivity extends BaseAppCompatActivity implements InitDataResultListener {

    /**
     * Kept as a field because the click handlers read the text fields when they are clicked.
     */
    private ActivityLoginMainBinding binding;
    /**
     * Created on first use and then reused for every later request.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        binding = ActivityLoginMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the button is clicked, so whatever is currently typed is sent.
                String email = binding.userNameText.getText().toString();
                if (!checkEmail(email)) {
                    return;
                }
                String password = binding.passwordText.getText().toString();
                // The password is only checked for blank; it has no format rule.
                if (StringUtils.isBlank(password)) {
                    Toast.makeText(LoginActivity.this, R.string.rp_login_pass_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog cannot be cancelled, so the user cannot send twice before the result
                // arrives.
                showLoading();
                LoginEvent event = new LoginEvent(LoginActivity.this);
                event.setInitDataResultListener(LoginActivity.this);
                event.execute(email, password);
            }
        });
        binding.toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is not finished, so back from registration returns here.
                startActivity(RegisterActivity.create(LoginActivity.this));
            }
        });
        // Not in ActivityLoginMainBinding, so it is looked up by id.
        findViewById(R.id.forgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = binding.userNameText.getText().toString();
                if (!checkEmail(email)) {
                    return;
                }
                showLoading();
                ResetPasswordEvent event = new ResetPasswordEvent(LoginActivity.this);
                event.setInitDataResultListener(LoginActivity.this);
                event.execute(email);
            }
        });
        // Set to "1" by the main screen when the server reported a timed-out session; shown once.
        if ("1".equals(CacheObject.getInstance().getString("isSessionOut", ""))) {
            // Cleared before the notice is shown, so a later start of this screen does not show it
            // again.
            CacheObject.getInstance().putString("isSessionOut", "0");
            AstarUtility.showMessageDialog(this, R.string.rp_login_session_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    /**
     * Blank is checked before the format so an empty field gets its own message.
     */
    private boolean checkEmail(String email) {
        if (StringUtils.isBlank(email)) {
            Toast.makeText(this, R.string.rp_login_no_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!AstarUtility.validateEmail(email)) {
            Toast.makeText(this, R.string.rp_login_format_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * SECOND_EVENT is the login, ZERO_EVENT the reset mail.
     */
    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent result) {
        // Closed first for every result, failures included, so the dialog never stays up after an
        // error.
        dismissLoading();
        if (result.getCode() != 0) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getType() == AstarConstants.SECOND_EVENT) {
            // Finishing login means back from the main screen does not return here.
            startActivity(new Intent(this, FstMainActivity.class));
            finish();
        } else if (result.getType() == AstarConstants.ZERO_EVENT) {
            // Results of any other type only close the dialog.
            Toast.makeText(this, R.string.login_reset_pass_sent, Toast.LENGTH_LONG).show();
        }
    }

    private void showLoading() {
        if (mLoadingDialog == null) {
            // mContext is set in BaseAppCompatActivity.onCreate, so this must not run before
            // super.onCreate.
            mLoadingDialog = new LoadingDialog(mContext, "");
            // Back and outside taps cannot close it; only dismissLoading does.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
