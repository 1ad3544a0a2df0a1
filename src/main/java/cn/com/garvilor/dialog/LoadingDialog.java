package cn.com.garvilor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import io.github.alrerel.igniterfst.databinding.DialogLoadingBinding;

/**
 * A spinner with an optional message, on layout dialog_loading. An empty message keeps the
 * layout's own text.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogLoadingBinding binding = DialogLoadingBinding.inflate(getLayoutInflater());
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(msg)) {
            binding.dialogLoadingMsgTv.setText(msg);
        }
        setContentView(binding.getRoot());
    }
}
