/*
 * Builds its layout in code: a vertical column with a bold title, a padded message and a
 * right-aligned row holding Cancel then OK. Each button only calls the listener and does not close
 * the dialog.
 */
package cn.com.garvilor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice dialog with a title, a message and confirm/cancel buttons that report to the listener.
 */
public class MessageDialog extends Dialog {
    /**
     * Must be set before either button is tapped, because both click handlers call it directly.
     */
    private OnDialogClickListener onDialogClickListener;

    public MessageDialog(Context context, String title, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px, and the bottom padding is
        // half of that, 16 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);

        TextView msgView = new TextView(context);
        msgView.setText(msg);
        // The vertical padding separates the message from the title and from the buttons.
        msgView.setPadding(0, pad, 0, pad);
        root.addView(msgView);

        LinearLayout buttons = new LinearLayout(context);
        // END pushes the buttons to the trailing edge, which is the right side in left-to-right
        // layouts.
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the listener has to dismiss it if that is wanted.
                onDialogClickListener.onCancelClick();
            }
        });
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onOKClick();
            }
        });
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onOKClick();

        void onCancelClick();
    }
}
