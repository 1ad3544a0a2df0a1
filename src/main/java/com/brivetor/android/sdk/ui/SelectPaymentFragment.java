/*
 * Shows the first payment-choice dialog: a header with the request's description and amount, a
 * list of popular methods and, in some cases, a footer that opens SelectMorePaymentFragment. One
 * shared instance lives in the lazily loaded InstanceHolder, and getInstance only swaps the weak
 * activity reference. onCreateView reads the current PayRequest, loads payments into a new
 * adapter, then builds the layout straight into the dialog; this order matters because
 * buildMainLayout reads payments. Rows come from buildItemView, which leaves its icon and name
 * views in fields that getView copies into the row holder, and a tap on a row goes to
 * selectPayment.
 */
package com.brivetor.android.sdk.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.paymethod.ArrayUtils;
import com.brivetor.android.sdk.paymethod.ImageLoader;
import com.brivetor.android.sdk.paymethod.LayoutFactory;
import com.brivetor.android.sdk.paymethod.PaymentMethods;
import com.brivetor.android.sdk.paymethod.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectPaymentFragment extends BrivetorBaseFragment {

    public static final String TAG = "SelectPaymentFragment";

    /**
     * Created on every buildMainLayout call, even when the empty view is shown, because
     * buildContentView uses it without a null check.
     */
    private ListView paymentList;

    /**
     * Replaced on each loadPayments call.
     */
    private PaymentAdapter adapter;

    /**
     * Loaded by loadPayments; buildMainLayout and the row click read it, so it must be loaded
     * first.
     */
    private ArrayList<PopularPayment> payments;

    /**
     * Icon view of the row last built by buildItemView, copied by getView right after the build.
     */
    private ImageView icon;

    /**
     * Name view of the row last built by buildItemView, copied by getView right after the build.
     */
    private TextView nameText;

    private static class InstanceHolder {
        // Use JVM guarantee class initialization, no need synchronzied
        private static SelectPaymentFragment instance = new SelectPaymentFragment();
    }

    /**
     * Sets the inherited static activityRef to a weak reference to activity, then returns the
     * shared instance, which is created when InstanceHolder is first loaded on the first call.
     */
    public static SelectPaymentFragment getInstance(BrivetorActivity activity) {
        activityRef = new WeakReference<BrivetorActivity>(activity);
        return InstanceHolder.instance;
    }

    /**
     * Sets a ripple coloured 0xFFEEEEEE for the pressed state, masked by buildStateDrawable so it
     * is drawn within the view's bounds, with no content drawable beneath.
     */
    private void applyRippleBackground(View view) {
        Drawable rippleMaskDrawable = buildStateDrawable();
        int[][] states = {
            new int[] {
                android.R.attr.state_pressed
            }
        };
        int[] colors = {
            0xFFEEEEEE
        };
        ColorStateList rippleColor = new ColorStateList(states, colors);

        Drawable background = new RippleDrawable(rippleColor, rippleMaskDrawable, null);
        view.setBackground(background);
    }

    /**
     * A StateListDrawable uses the first entry whose states all match, so the pressed and focused
     * entries come before the enabled one. A pressed or focused view gets gray 0xff999999, and any
     * other view gets 0xffeeeeee, with the empty state set as the catch-all.
     */
    public static Drawable buildStateDrawable()
    {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable focused = new GradientDrawable();
        GradientDrawable idle = new GradientDrawable();

        focused.setColor(0xff999999);
        idle.setColor(0xffeeeeee);

        states.addState(new int[] {
            android.R.attr.state_pressed, android.R.attr.state_enabled
        }, focused);

        states.addState(new int[] {
            android.R.attr.state_focused, android.R.attr.state_enabled
        }, focused);

        states.addState(new int[] {
            android.R.attr.state_focused
        }, focused);

        states.addState(new int[] {
            android.R.attr.state_pressed
        }, focused);

        states.addState(new int[] {
            android.R.attr.state_focused,
        }, focused);

        states.addState(new int[] {
            android.R.attr.state_enabled
        }, idle);

        states.addState(new int[] {}, idle);

        return states;
    }

    /**
     * With US payment codes, the first seven codes (indexes 0 to 6) are listed, and
     * SelectMorePaymentFragment lists the rest from index 7. Otherwise the stored COUNTRY is used,
     * else the device country code if PaymentMethods supports it, and "global" when payments is
     * still null or empty; the result is then filtered. For example, with no stored country and an
     * unsupported device country, neither branch assigns payments and the "global" fallback
     * decides.
     */
    private void loadPayments() {
        if (StringUtils2.getUsPaymentCodes().length > 0) {
            payments = PaymentMethods.getPaymentsByCodes(getActivity(),
                    Arrays.copyOfRange(StringUtils2.getUsPaymentCodes(), 0, 7));
        } else {
            if (!ArrayUtils.isEmpty(new String[] {
                readValue("COUNTRY")
            })) {
                payments = PaymentMethods.getPopularPaymentsWithUsed(getActivity(),
                        readValue("COUNTRY"));
            } else if (PaymentMethods.isCountrySupported(getActivity(),
                    StringUtils2.getCountryCode(getActivity()))) {
                payments = PaymentMethods.getPopularPaymentsWithUsed(getActivity(),
                        StringUtils2.getCountryCode(getActivity()));
            }

            if (payments == null || payments.size() == 0) {
                payments = PaymentMethods.getPopularPaymentsWithUsed(getActivity(),
                        "global");
            }

            payments = StringUtils2.filterPayments(payments);
        }
        // A fresh adapter is made on each load; buildContentView attaches it.
        adapter = new PaymentAdapter();
        adapter.setPayments(payments);
    }

    /**
     * Builds the layout, decides on the footer, then attaches the adapter and the row click
     * handler.
     */
    private View buildContentView() {
        View view = buildMainLayout();

        int count = StringUtils2.getUsPaymentCodes().length;
        // The footer is left off when there are one to six US codes, since all of them fit in this
        // list; with none, or with seven or more, it is added. For example, 5 codes give no
        // footer, while 10 codes add it and leave 3 for the next dialog.
        if (count > 0 && count < 7) {
            paymentList.removeFooterView(buildFooterView());
        } else {
            // The footer is added before setAdapter, which ListView requires on older platform
            // versions.
            paymentList.addFooterView(buildFooterView());
        }

        paymentList.setAdapter(adapter);
        paymentList.setDrawSelectorOnTop(true);
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (StringUtils2.isFastClick())
                    return;

                // position indexes payments, matching the adapter's copy of that list.
                PopularPayment payment = payments.get(position);

                selectPayment(payment);
            }
        });

        return view;
    }

    /**
     * Stacks the header, a divider and either paymentList or, when payments is empty, the view
     * from createEmptyView; payments must not be null here.
     */
    private View buildMainLayout() {
        View view = null;

        int padding = dpToPx(17);
        int side = dpToPx(15);
        LinearLayout layout = LayoutFactory.createLinearLayout(getActivity(), LinearLayout.VERTICAL,
                LinearLayout.LayoutParams.MATCH_PARENT, -1);

        layout.setPadding(side, padding, side, padding);
        layout.addView(buildHeaderView());
        view = LayoutFactory.createDivider(getActivity());
        layout.addView(view);

        // Created even when not shown, so buildContentView can configure it.
        paymentList = LayoutFactory.createListView(getActivity());
        view = payments.size() > 0 ? paymentList : createEmptyView();
        layout.addView(view);

        return layout;
    }

    /**
     * Places the amount at the right, or end, and the description in the space before it, tied to
     * the amount through id 1.
     */
    private View buildHeaderView() {
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        int pt = dpToPx(5);

        RelativeLayout layout = LayoutFactory.createRelativeLayout(getActivity(), w, h);

        layout.setPadding(0, 0, 0, pt);

        int idAmount = 1;

        TextView amountText = new TextView(getActivity());
        amountText.setId(idAmount);
        RelativeLayout.LayoutParams lp = LayoutFactory.createRelativeParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (supportsRtl()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        amountText.setTextSize(20);
        // Shows the amount through Double.valueOf and the upper-cased currency, so 10 and "usd"
        // give "10.0 USD"; with no payRequest both parts are empty and only the space remains.
        amountText.setText((payRequest != null ? Double.valueOf(payRequest.getAmount()) : "") + " "
                + (payRequest != null ? payRequest.getCurrency().toUpperCase() : ""));
        // At most four ems on one line, with the middle cut out when the text is longer.
        amountText.setMaxEms(4);
        amountText.setSingleLine();
        amountText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        amountText.setTextColor(getThemeColor());
        amountText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        layout.addView(amountText, lp);

        TextView descText = new TextView(getActivity());
        lp = LayoutFactory.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF and START_OF the amount's id keep the description from running under the amount.
        lp.addRule(RelativeLayout.LEFT_OF, amountText.getId());
        if (supportsRtl()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.addRule(RelativeLayout.START_OF, amountText.getId());
            lp.setMarginEnd(pt);
        }
        // The 5dp gap is set as rightMargin for every layout, besides the end margin above.
        lp.rightMargin = pt;

        descText.setTextSize(20);
        descText.setText(payRequest != null ? payRequest.getDescription() : "");
        // Two lines at most, cut at the end.
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextColor(Color.BLACK);
        descText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        layout.addView(descText, lp);

        return layout;
    }

    /**
     * Same row shape as in SelectMorePaymentFragment but with a 5dp gap after the icon; icon and
     * nameText keep the new views until getView copies them.
     */
    private View buildItemView() {
        int pt = dpToPx(5);
        int side = dpToPx(10);
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        view.setPadding(side, side, side, side);

        icon = new ImageView(getActivity());
        LinearLayout.LayoutParams lp = LayoutFactory.createLinearParams(dpToPx(40), AbsListView.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        if (supportsRtl()) {
            lp.setMarginEnd(pt);
        }
        lp.rightMargin = pt;
        view.addView(icon, lp);

        nameText = new TextView(getActivity());
        nameText.setTextSize(16);
        nameText.setTextColor(Color.BLACK);
        nameText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        lp = LayoutFactory.createLinearParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        view.addView(nameText, lp);

        return view;
    }

    /**
     * Builds the "other payment methods" row with a ripple background, a start-aligned label and
     * an end-aligned arrow; tapping it opens SelectMorePaymentFragment. The right padding is zero,
     * so the arrow reaches the edge.
     */
    private View buildFooterView() {
        int padding = dpToPx(10);

        RelativeLayout view = LayoutFactory.createDefaultRelativeLayout(getActivity());
        view.setPadding(padding, padding, 0, padding);
        applyRippleBackground(view);

        TextView text = new TextView(getActivity());
        RelativeLayout.LayoutParams lp = LayoutFactory.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (supportsRtl()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        text.setTextSize(18);
        text.setTextColor(Color.BLACK);
        text.setPadding(0, 0, padding, 0);
        text.setPaddingRelative(0, 0, padding, 0);
        view.addView(text, lp);
        text.setText(getLocalizedString("OTHER_PAYMENT_METHODS"));
        text.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when StringUtils2.isFastClick returns true.
                if (StringUtils2.isFastClick())
                    return;

                showMorePayments();
            }
        });

        ImageView arrow = new ImageView(getActivity());
        int idArrow = 1;
        arrow.setId(idArrow);
        // The arrow is 30 by 40 pixels, stretched to that size with FIT_XY.
        lp = LayoutFactory.createRelativeParams(30, 40);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (supportsRtl()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        Bitmap bitmap = ImageLoader.loadImage(getActivity(), "arrow");
        // In right-to-left layouts scaleBitmap with a -1 x scale flips the bitmap horizontally, so
        // the arrow points the other way.
        arrow.setImageBitmap(isRtlLayout() ? scaleBitmap(bitmap, -1, 1) : bitmap);
        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        view.addView(arrow, lp);
        return view;
    }

    /**
     * Opens a new SelectMorePaymentFragment for the device country code from
     * StringUtils2.getCountryCode, not the stored COUNTRY; each call also replaces that class's
     * static country picker.
     */
    public void showMorePayments() {
        SelectMorePaymentFragment.newInstance(StringUtils2.getCountryCode(getActivity())).showDialog(getFragmentManager(),
                SelectMorePaymentFragment.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.payRequest = (PayRequest) StringUtils2.getCurrentPayment();
        loadPayments();
        Dialog dialog = getDialog();
        dialog.setContentView(buildContentView());
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paymentList = null;
        icon = null;
        nameText = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * Adapter over its own copy of the payment list, with positions as row ids.
     */
    public class PaymentAdapter extends BaseAdapter {
        private List<PopularPayment> items = new ArrayList<PopularPayment>();

        public PopularPayment getPayment(int position) {
            return items.get(position);
        }

        public void setPayments(List<PopularPayment> payments) {
            items.clear();
            items.addAll(payments);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getPayment(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            PaymentRowHolder rowHolder;
            if (convertView != null) {
                view = convertView;
                rowHolder = (PaymentRowHolder) convertView.getTag();
            } else {
                rowHolder = new PaymentRowHolder();
                view = buildItemView();

                rowHolder.icon = SelectPaymentFragment.this.icon;
                rowHolder.name = SelectPaymentFragment.this.nameText;
                view.setTag(rowHolder);
            }

            rowHolder.name.setText(getPayment(position).getName());
            Bitmap b = ImageLoader.loadPaymentIcon(getActivity(), getPayment(position).getPMId());
            // Visibility is set in both branches because a recycled row may carry the other state;
            // with no bitmap the icon is GONE and the name moves to the start.
            if (b != null) {
                rowHolder.icon.setImageBitmap(b);
                rowHolder.icon.setVisibility(View.VISIBLE);
            } else {
                rowHolder.icon.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Keeps a row's icon and name in the row view's tag.
     */
    class PaymentRowHolder {

        public ImageView icon;

        public TextView name;
    }
}
