/*
 * Shows a dialog that lists further payment methods beyond those in SelectPaymentFragment, with a
 * country picker in the header when no US payment codes are set. onCreateView loads
 * popularPayments and builds the layout straight into the dialog. Picking a country in the shared
 * static countryFragment clears popularPayments, loads morePayments and rebuilds the whole view,
 * so buildMainLayout then shows the second list. Both lists use the one adapter field, which each
 * load replaces. Rows come from buildItemView, which leaves its icon and name views in fields that
 * the adapter's getView reads at once, and a tap on a row hands that payment to selectPayment.
 */
package com.brivetor.android.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.paymethod.ArrayUtils;
import com.brivetor.android.sdk.paymethod.ImageLoader;
import com.brivetor.android.sdk.paymethod.LayoutFactory;
import com.brivetor.android.sdk.paymethod.PaymentMethods;
import com.brivetor.android.sdk.paymethod.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * select more payment fragment. shows ui for showing popular payment methods or
 * more payment methods based on the passed in country value
 */
public class SelectMorePaymentFragment extends BrivetorBaseFragment {

    /**
     * Tag passed when this dialog is shown through the fragment manager, as
     * SelectPaymentFragment.showMorePayments does.
     */
    public static final String TAG = "SelectMorePaymentFragment";

    /**
     * Methods shown in paymentList; filled by loadPopularPayments and emptied when a country is
     * picked, which makes buildMainLayout switch to morePaymentList.
     */
    protected ArrayList<PopularPayment> popularPayments;

    /**
     * Methods for the picked country, filled by loadMorePayments and shown in morePaymentList only
     * while popularPayments is empty.
     */
    protected ArrayList<PopularPayment> morePayments;

    /**
     * Adapter for whichever list is on screen; each load builds a fresh one, and buildContentView
     * attaches the current one.
     */
    private MorePaymentAdapter adapter;

    /**
     * Static country picker shared by all instances; newInstance replaces it, and each header
     * click sets its listener again.
     */
    protected static SelectCountryFragment countryFragment;

    private ListView paymentList;

    private ListView morePaymentList;

    /**
     * Icon view of the row last built by buildItemView; getView copies it into the row holder
     * right after that build.
     */
    private ImageView icon;

    /**
     * Name view of the row last built by buildItemView, read by getView in the same way as icon.
     */
    private TextView nameText;

    /**
     * Header label with the country name; clicking it opens the picker.
     */
    private TextView countryText;

    /**
     * Builds the layout, then wires the country label and whichever list buildMainLayout created;
     * each list is null-checked because a build makes only one of them.
     */
    private View buildContentView() {
        View view = buildMainLayout();

        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores the tap when StringUtils2.isFastClick returns true.
                if (StringUtils2.isFastClick())
                    return;

                SelectMorePaymentFragment.countryFragment.setOnCountrySelectedListener(new SelectCountryFragment.OnCountrySelectedListener() {
                    @Override
                    public void onCountrySelected(String countryName, String countryCode) {
                        // Clearing popularPayments before the rebuild is what makes
                        // buildMainLayout pick morePaymentList; without it the old list would be
                        // shown again.
                        popularPayments.clear();
                        // The chosen code is stored under USED_COUNTRY, then morePayments and a
                        // new adapter are loaded, and only then is the view rebuilt, since
                        // buildMainLayout reads both lists.
                        saveValue("USED_COUNTRY", countryCode);
                        loadMorePayments(countryCode);
                        getDialog().setContentView(buildContentView());
                        // Names of 12 or more characters keep their first 12 and get "..."
                        // appended, so a 14-character name shows 12 characters plus "..." and an
                        // exactly 12-character name still gets the suffix; this label replaces the
                        // one the rebuild just set from the stored COUNTRY value.
                        if (countryName.length() >= 12) {
                            countryName = countryName.substring(0, 12) + "...";
                        }
                        countryText.setText(countryName);
                        // The shortened name, not the code, is added to StringUtils2's
                        // used-country collection.
                        StringUtils2.getUsedCountries().add(countryName);
                    }
                });
                // The picker is shown through this fragment's fragment manager; its listener
                // refers to this instance until onDestroy clears it.
                SelectMorePaymentFragment.countryFragment.showDialog(getFragmentManager(),
                        SelectCountryFragment.TAG);
            }
        });

        // paymentList is created only when buildMainLayout finds popularPayments non-empty.
        if (paymentList != null) {
            paymentList.setAdapter(adapter);
            paymentList.setDrawSelectorOnTop(true);
            paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position,
                        long id) {
                    if (StringUtils2.isFastClick())
                        return;

                    // position indexes popularPayments directly, matching the adapter's copy of
                    // that list.
                    PopularPayment payment = popularPayments.get(position);
                    selectPayment(payment);
                    // The chosen method id is appended with a "|" separator to the stored USED_PM
                    // string; for a stored "a|" and id "b" the new value is "a|b|".
                    String usedPm = readValue("USED_PM");
                    saveValue("USED_PM", usedPm + payment.getPMId() + "|");
                }
            });
        }

        // morePaymentList is created only when popularPayments is empty and morePayments is not,
        // as after a country is picked.
        if (morePaymentList != null) {
            morePaymentList.setAdapter(adapter);
            morePaymentList.setDrawSelectorOnTop(true);
            morePaymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (StringUtils2.isFastClick())
                        return;

                    // Rows chosen here are not added to USED_PM.
                    selectPayment(morePayments.get(position));
                }
            });
        }

        return view;
    }

    /**
     * Builds one row: a 40dp-wide icon followed by the name, with 10dp padding. It stores the two
     * child views in icon and nameText, so getView must read those fields right after this call,
     * before another row is built.
     */
    private View buildItemView() {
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
        lp.rightMargin = side;
        // The end margin is added only where supportsRtl holds; rightMargin above covers
        // left-to-right layouts.
        if (supportsRtl())
            lp.setMarginEnd(side);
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
     * Puts the country under COUNTRY in the arguments and creates a new static countryFragment,
     * replacing any picker made for an earlier instance.
     */
    public static SelectMorePaymentFragment newInstance(String country) {
        SelectMorePaymentFragment f = new SelectMorePaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("COUNTRY", country);
        f.setArguments(args);
        countryFragment = SelectCountryFragment.newInstance();
        return f;
    }

    /**
     * With US payment codes, this lists codes from index 7 on, because SelectPaymentFragment lists
     * indexes 0 to 6. For example, 10 codes give 3 rows here, and 7 or fewer give none. Otherwise
     * it lists methods for the country, or "global" when the country is unsupported.
     */
    private void loadPopularPayments(String country) {
        // Math.min keeps the start index no larger than the array length, so Arrays.copyOfRange
        // gets a valid range even with fewer than seven codes.
        if (StringUtils2.getUsPaymentCodes().length > 0) {
            popularPayments = PaymentMethods.getPaymentsByCodes(getActivity(), Arrays.copyOfRange(
                    StringUtils2.getUsPaymentCodes(), Math.min(7, StringUtils2.getUsPaymentCodes().length),
                    StringUtils2.getUsPaymentCodes().length));
        } else {
            popularPayments = PaymentMethods.isCountrySupported(getActivity(), country) ? PaymentMethods
                    .getMorePaymentsByCountry(getActivity(), country) : PaymentMethods
                    .getMorePaymentsByCountry(getActivity(), "global");
            popularPayments = StringUtils2.filterPayments(popularPayments);
        }
        // A new adapter is made on each load, so buildContentView must run afterwards to attach
        // it.
        adapter = new MorePaymentAdapter();
        adapter.setPayments(popularPayments);
    }

    /**
     * Builds a vertical layout: a header with a title and, when no US payment codes are set, the
     * country label, then a divider and one content view. The content is paymentList if
     * popularPayments has entries, else morePaymentList if morePayments has entries, else the view
     * from createEmptyView.
     */
    private View buildMainLayout() {
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        int pt = dpToPx(5);

        int padding = dpToPx(17);
        int side = dpToPx(15);
        LinearLayout view = LayoutFactory.createLinearLayout(getActivity(), LinearLayout.VERTICAL, w, -1);
        view.setPadding(side, padding, side, padding);

        RelativeLayout headerLayout = LayoutFactory.createRelativeLayout(getActivity(), w, h);
        headerLayout.setPadding(0, pt, 0, dpToPx(10));

        TextView headerText = new TextView(getActivity());
        RelativeLayout.LayoutParams lp = LayoutFactory.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (supportsRtl())
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        headerText.setTextSize(20);
        headerText.setTextColor(Color.BLACK);
        headerText.setText(getLocalizedString("OTHER_PAYMENT_OPTION"));
        headerText.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        headerLayout.addView(headerText, lp);

        lp = LayoutFactory.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (supportsRtl())
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);

        countryText = new TextView(getActivity());
        // The stored COUNTRY value is used unless ArrayUtils.isEmpty reports it empty, in which
        // case the code from StringUtils2.getCountryCode is used; the chosen code goes to
        // getCountryName for the label.
        String country = getCountryName(ArrayUtils.isEmpty(new String[] {
            readValue("COUNTRY")
        }) ? StringUtils2.getCountryCode(getActivity()) : readValue("COUNTRY"));
        // Same 12-character cut as in the picker callback.
        if (country.length() >= 12) {
            country = country.substring(0, 12) + "...";
        }

        countryText.setText(country);
        countryText.setTextSize(20);
        countryText.setTextColor(Color.BLACK);
        countryText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // The expand_more image is set to 60 by 60 pixels; mutate() comes before setAlpha so the
        // change stays with this drawable's own state, and alpha 66 of 255 makes it about a
        // quarter opaque.
        Drawable expMore = new BitmapDrawable(ImageLoader.loadImage(getActivity(), "expand_more"));

        expMore.setBounds(0, 0, 60, 60);
        expMore.mutate().setAlpha(66);
        countryText.setCompoundDrawables(null, null, expMore, null);
        // The relative call comes last and puts the arrow on the end side, which is the left in
        // right-to-left layouts.
        countryText.setCompoundDrawablesRelative(null, null, expMore, null);
        countryText.setCompoundDrawablePadding(5);
        // With US payment codes the country picker is not offered at all.
        if (StringUtils2.getUsPaymentCodes().length <= 0)
            headerLayout.addView(countryText, lp);
        view.addView(headerLayout);
        view.addView(LayoutFactory.createDivider(getActivity()));
        View content = null;
        if (popularPayments != null && popularPayments.size() > 0) {
            paymentList = LayoutFactory.createListView(getActivity());
            content = paymentList;
        } else if (morePayments != null && morePayments.size() > 0) {
            morePaymentList = LayoutFactory.createListView(getActivity());
            content = morePaymentList;
        } else {
            content = createEmptyView();
        }
        view.addView(content);
        return view;
    }

    /**
     * Loads methods for country, or for "global" when isCountrySupported returns false, filters
     * them with StringUtils2.filterPayments and wraps them in a new adapter that replaces the one
     * for popularPayments.
     */
    private void loadMorePayments(String country) {
        morePayments = PaymentMethods.isCountrySupported(getActivity(), country) ? PaymentMethods
                .getPopularPaymentsByCountry(getActivity(), country) : PaymentMethods
                .getPopularPaymentsByCountry(getActivity(), "global");
        morePayments = StringUtils2.filterPayments(morePayments);
        adapter = new MorePaymentAdapter();
        adapter.setPayments(morePayments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        String country = readValue("COUNTRY");
        loadPopularPayments(ArrayUtils.isEmpty(new String[] {
            country
        }) ? StringUtils2.getCountryCode(getActivity()) : country);
        getDialog().setContentView(buildContentView());
        return null;
    }

    /**
     * Drops view references when the fragment is destroyed. The static countryFragment stays, but
     * its listener, which points at this fragment, is cleared; a click sets it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countryFragment != null) {
            countryFragment.setOnCountrySelectedListener(null);
        }
        paymentList = null;
        morePaymentList = null;
        icon = null;
        nameText = null;
        countryText = null;
    }

    /**
     * Adapter over a private copy of a payment list, with positions as row ids.
     */
    class MorePaymentAdapter extends BaseAdapter {
        /**
         * Rows are copied here, so clearing the source list, as the country callback does, leaves
         * the shown rows unchanged until setPayments is called again.
         */
        private List<PopularPayment> items = new ArrayList<PopularPayment>();

        public PopularPayment getPayment(int position) {
            return items.get(position);
        }

        public void setPayments(List<PopularPayment> payments) {
            items.clear();
            items.addAll(payments);
            notifyDataSetChanged();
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
            PopularPayment payment = getPayment(position);

            View view;
            MorePaymentRowHolder rowHolder;
            if (convertView != null) {
                view = convertView;
                rowHolder = (MorePaymentRowHolder) convertView.getTag();
            } else {
                rowHolder = new MorePaymentRowHolder();
                view = buildItemView();

                rowHolder.icon = SelectMorePaymentFragment.this.icon;
                rowHolder.name = SelectMorePaymentFragment.this.nameText;
                rowHolder.name.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                view.setTag(rowHolder);
            }

            rowHolder.name.setText(payment.getName());
            Bitmap bitmap = ImageLoader.loadPaymentIcon(getActivity(), payment.getPMId());
            // The icon is made visible again when a bitmap exists because a recycled row may have
            // been hidden; without a bitmap the icon is GONE and the name moves to the start.
            if (bitmap != null) {
                rowHolder.icon.setImageBitmap(bitmap);
                rowHolder.icon.setVisibility(View.VISIBLE);
            } else {
                rowHolder.icon.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Holds a row's icon and name, kept in the row view's tag for reuse.
     */
    static class MorePaymentRowHolder {

        public ImageView icon;

        public TextView name;
    }
}
