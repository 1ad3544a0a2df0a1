package cn.com.garvilor.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.utils.AstarUtility;

import java.util.List;

/**
 * Offers the API hosts in the order AstarUtility.getRootUrl indexes them (the two built-in hosts,
 * then the cached "rootUrl" entries) and saves the pick as "lineIndex".
 */
public class LinesDialog {

    /**
     * Only "zh" gives the Chinese labels, title and button; any other value, null included, gives
     * English.
     */
    public static void show(BaseAppCompatActivity activity, String lang) {
        boolean zh = "zh".equals(lang);
        List<String> userList = AstarUtility.rootUrl2List();
        String[] items = new String[2 + userList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (zh ? "线路 " : "Line ") + (i + 1);
        }
        // Defaults to 0, the first built-in host, when nothing has been saved yet.
        int lineIndex = CacheObject.getInstance().getInt("lineIndex", 0);
        new AlertDialog.Builder(activity)
                .setTitle(zh ? "连接服务器失败，请切换线路后重试" : "Cannot reach the server. Choose another line and try again")
                .setSingleChoiceItems(items, lineIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved as soon as a row is tapped, since there is no confirm button;
                        // Cancel keeps the old index.
                        CacheObject.getInstance().putInt("lineIndex", which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(zh ? "取消" : "Cancel", null)
                .show();
    }
}
