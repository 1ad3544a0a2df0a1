/*
 * Caches row views so ChargeBaseAdapter avoids repeated findViewById lookups.
 */
package cn.com.garvilor.charge;

import android.widget.ImageView;
import android.widget.TextView;

public class ChargeViewHolder {
    ImageView iv;
    TextView title;
    TextView price;
}
