/*
 * Adapts a list of icon names to list rows, each showing that icon and one shared price string.
 * getView inflates a row only when no view is recycled and keeps its child views in a
 * ChargeViewHolder stored as the row's tag, so reused rows skip findViewById. The row count comes
 * entirely from the icon list.
 */
package cn.com.garvilor.charge;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.garvilor.utils.AstarUtility;

import io.github.alrerel.igniterfst.R;

import java.util.List;

public class ChargeBaseAdapter extends BaseAdapter {
    private ChargeActivity chargeActivity;
    private List<String> iconsList;
    private String price;

    public ChargeBaseAdapter(ChargeActivity chargeActivity, List<String> iconsList, String price) {
        this.chargeActivity = chargeActivity;
        this.iconsList = iconsList;
        this.price = price;
    }

    @Override
    public int getCount() {
        return iconsList.size();
    }

    @Override
    public Object getItem(int i) {
        // No row object is exposed, and each row is rebuilt from iconsList and price alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ChargeViewHolder holder;
        if (view == null) {
            view = View.inflate(chargeActivity, R.layout.activity_charge_type_item, null);
            holder = new ChargeViewHolder();
            holder.iv = view.findViewById(R.id.iv);
            holder.price = view.findViewById(R.id.type_price);

            view.setTag(holder);
        } else {
            holder = (ChargeViewHolder) view.getTag();
        }

        // The icon is looked up by the name in iconsList. Every row shows the same price given to
        // the constructor.
        Drawable drawable = AstarUtility.getResBankDrawable(chargeActivity, iconsList.get(i));
        holder.iv.setBackground(drawable);
        holder.price.setText(price);
        return view;
    }
}
