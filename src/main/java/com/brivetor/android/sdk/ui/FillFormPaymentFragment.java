/*
 * Builds a payment form dialog from one of two sources: a PayResponse passed in the arguments, or
 * else the current payment fetched as a PayRequest. Each source gets its own layout: a title, the
 * form fields, an optional remember-me box and a row with a logo and a Continue button. addField
 * records every widget it creates in formViews, in build order. The Continue handler walks that
 * list, validates each field and copies its value into the payment data, then submits. Remember
 * choices are stored with saveFlag and field values with saveValue, and readValue fills them in on
 * later forms. The static activityRef, set by newInstance, is used for payment data, messages,
 * submit and cancel.
 */
package com.brivetor.android.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.paymethod.ArrayUtils;
import com.brivetor.android.sdk.paymethod.ImageLoader;
import com.brivetor.android.sdk.paymethod.LayoutFactory;
import com.brivetor.android.sdk.paymethod.PaymentMethods;
import com.brivetor.android.sdk.paymethod.StringUtils2;
import com.brivetor.android.sdk.paymethod.ViewStyler;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.brivetor.android.sdk.model.PayTips;
import com.brivetor.android.sdk.model.FormField;
import com.brivetor.android.sdk.model.TipEntry;
import com.brivetor.android.sdk.model.PaymentData;
import com.brivetor.android.sdk.ui.widget.FormDate;
import com.brivetor.android.sdk.ui.widget.FormEdit;
import com.brivetor.android.sdk.ui.widget.FormSelect;
import com.brivetor.android.sdk.ui.widget.MDButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The code calls getDialog() and overrides onCancel and onDismiss, so this fragment is used as a
 * dialog. Its views are built in code, not inflated from a layout.
 */
public class FillFormPaymentFragment extends BrivetorBaseFragment {

    public final static String TAG = FillFormPaymentFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView from StringUtils2.getCurrentPayment(). The Continue handler submits
     * it when the request layout (quick pay) is shown.
     */
    private PayRequest payRequest;
    /**
     * Created only by a type-2 form field, and it persists its state under the "saveAdded" flag.
     * When several type-2 fields exist, this holds the last one built.
     */
    private CheckBox rememberCheckBox;
    /**
     * Created only when at least one field is rememberable, and it persists its state under the
     * "saveNeeded" flag. Both boxes are set back to null in onDestroy.
     */
    private AppCompatCheckBox rememberMeBox;
    /**
     * Set to true by addFormFields when any field is rememberable, and nothing in this class sets
     * it back to false.
     */
    private boolean hasRememberable;
    /**
     * Keys of rememberable fields. The Continue handler saves a field's value only when its tag is
     * in this list and a remember box is checked.
     */
    private List<String> rememberableKeys = new ArrayList<String>();

    /**
     * Filled only by addField, in the order fields are built, and nothing here removes entries.
     * The Continue handler validates fields in this same order.
     */
    protected ArrayList<View> formViews = null;

    public FillFormPaymentFragment() {
        formViews = new ArrayList<View>();
    }

    /**
     * Returns the one instance held by InstanceHolder. That instance is a different object from
     * those made by newInstance and has no arguments set.
     */
    public static final FillFormPaymentFragment getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Leaves the argument bundle empty, so onCreateView falls back to the current payment request.
     * activityRef is assigned from a static method, so it is a static field, and each call
     * replaces it for every instance.
     */
    public static FillFormPaymentFragment newInstance(BrivetorActivity activity) {
        FillFormPaymentFragment fragment = new FillFormPaymentFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        activityRef = new WeakReference<>(activity);
        return fragment;
    }

    /**
     * Stores the response under "Pay_Response". onCreateView checks that key first, so this
     * variant always builds the response layout.
     */
    public static FillFormPaymentFragment newInstance(BrivetorActivity activity, PayResponse payResponse) {
        FillFormPaymentFragment fragment = new FillFormPaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("Pay_Response", payResponse);

        fragment.setArguments(args);
        activityRef = new WeakReference<>(activity);
        return fragment;
    }

    /**
     * Tints the edit field and its background with the theme color. It returns the same object so
     * addField can assign it in one step.
     */
    private FormEdit styleEdit(FormEdit edit) {
        ViewStyler.applyEditTint(edit, getThemeColor());
        ViewStyler.applyTint(edit, getThemeColor());
        Drawable drawable = edit.getBackground();
        drawable.setColorFilter(getThemeColor(), PorterDuff.Mode.SRC_ATOP);
        return edit;
    }

    /**
     * Uses the state-list background from createButtonBackground as the ripple's content. The
     * color list has a single pressed entry (gray), and the mask is null.
     */
    private void applyRipple(View v) {
        Drawable backgroundShape = createButtonBackground();
        int[][] stateList = {{android.R.attr.state_pressed}};
        int[] colors = {0xFF999999};
        ColorStateList ripple = new ColorStateList(stateList, colors);
        v.setBackground(new RippleDrawable(ripple, backgroundShape, null));
    }

    /**
     * Builds one row with the logo on the left and Continue on the right, and adds it to the
     * container. isQuickPay decides which payment object the click submits.
     */
    private void addLogoAndContinue(ViewGroup container, boolean isQuickPay) {
        int distance = dpToPx(10.0F);
        int buttonMargin = dpToPx(30.0F);
        RelativeLayout logoCnn = LayoutFactory.createRelativeLayout(getActivity(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView paymethodLogo = new ImageView(getActivity());
        RelativeLayout.LayoutParams logoParams = LayoutFactory.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // START/END rules are added next to LEFT/RIGHT only when supportsRtl() is true.
        if (supportsRtl()) {
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        // These margins are raw pixels and are not converted from dp, unlike distance and
        // buttonMargin.
        logoParams.setMargins(30, 0, 0, 10);

        // Without a bitmap the logo is left out, but the button row is still built and added.
        Bitmap viewBitmap = ImageLoader.loadLogo(getActivity());
        if (viewBitmap != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The logo box is sized from the screen, for example 1080×1920 px gives 1080/5 = 216
            // wide and 1920/19 = 101 high. The max size and adjustViewBounds stop it from growing
            // past the bitmap's own size and keep its aspect ratio.
            int width = metrics.widthPixels / 5;
            int height = metrics.heightPixels / 19;
            logoParams.width = width;
            logoParams.height = height;
            paymethodLogo.setLayoutParams(logoParams);
            paymethodLogo.setAdjustViewBounds(true);
            paymethodLogo.setMaxWidth(viewBitmap.getWidth());
            paymethodLogo.setMaxHeight(viewBitmap.getHeight());
            paymethodLogo.setImageBitmap(viewBitmap);
            logoCnn.addView(paymethodLogo, logoParams);
        }

        RelativeLayout.LayoutParams btnParams = LayoutFactory.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (supportsRtl()) {
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        MDButton okButton = new MDButton(getActivity(), null);
        okButton.setText(getLocalizedString("BUTTON_CONTINUE"));
        okButton.setTextColor(Color.WHITE);
        // Horizontal padding is 30dp (buttonMargin), while vertical padding is 30 raw pixels.
        okButton.setPadding(buttonMargin, 30, buttonMargin, 30);
        applyRipple(okButton);
        logoCnn.addView(okButton, btnParams);

        LinearLayout.LayoutParams layoutParams =
                LayoutFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 10dp gap above the logo and button row.
        layoutParams.topMargin = distance;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is validated or submitted while isFastClick() returns true.
                if (StringUtils2.isFastClick()) {
                    return;
                }

                // Let's check for errors first.
                for (View formView : formViews) {
                    if (formView instanceof FormEdit) {
                        FormEdit edit = (FormEdit) formView;
                        // Hides the keyboard for each edit field before it is validated.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                        if (edit.validate()) {
                            PaymentData saveForm = null;
                            // Values go into the activity's payment data while the weak reference
                            // is alive, otherwise into StringUtils2.getCurrentPayment(). The field
                            // key stored as the view tag is used as the name.
                            if (activityRef.get() != null) {
                                saveForm = activityRef.get().getPaymentData();
                            } else {
                                saveForm = StringUtils2.getCurrentPayment();
                            }
                            saveForm.set((String) edit.getTag(), edit.getValue());

                            // Both remember boxes are consulted independently. Only a rememberable
                            // field keeps its value; an unchecked box or any other field writes ""
                            // for the key.
                            if (rememberMeBox != null) {
                                if (rememberMeBox.isChecked()
                                        && rememberableKeys.contains(edit.getTag())) {
                                    saveValue((String) edit.getTag(),
                                            edit.getValue());
                                } else {
                                    saveValue((String) edit.getTag(), "");
                                }
                            }

                            if (rememberCheckBox != null) {
                                if (rememberCheckBox.isChecked()
                                        && rememberableKeys.contains(edit.getTag())) {
                                    saveValue((String) edit.getTag(),
                                            edit.getValue());
                                } else {
                                    saveValue((String) edit.getTag(), "");
                                }
                            }
                        } else {
                            // Shows the field's error text through the activity, if it is still
                            // alive, then returns so nothing is submitted.
                            if (activityRef.get() != null) {
                                activityRef.get().showMessage("info", edit.getTestErrorString(), null, null);
                            }
                            return;
                        }
                    } else if (formView instanceof FormSelect) {
                        FormSelect select = (FormSelect) formView;
                        if (select.validate()) {
                            PaymentData saveForm = null;
                            if (activityRef.get() != null) {
                                saveForm = activityRef.get().getPaymentData();
                            } else {
                                saveForm = StringUtils2.getCurrentPayment();
                            }
                            saveForm.set((String) select.getTag(),
                                    select.getValue());
                        } else {
                            if (activityRef.get() != null) {
                                activityRef.get().showMessage("info",
                                        select.getTestErrorString(), null, null);
                            }
                            return;
                        }
                    } else if (formView instanceof FormDate) {
                        FormDate date = (FormDate) formView;
                        if (date.validate()) {
                            PaymentData saveForm = null;
                            if (activityRef.get() != null) {
                                saveForm = activityRef.get().getPaymentData();
                            } else {
                                saveForm = StringUtils2.getCurrentPayment();
                            }
                            saveForm.set((String) date.getTag(),
                                    date.getValue());
                        } else {
                            return;
                        }
                    }
                }

                // The request layout passes true and submits the payRequest field. The response
                // layout passes false and submits the activity's payment data, which the loop
                // above has just filled.
                if (isQuickPay) {
                    if (activityRef.get() != null) {
                        activityRef.get().submitPayment(payRequest, false);
                    }
                } else {
                    if (activityRef.get() != null) {
                        activityRef.get().submitPayment(activityRef.get().getPaymentData(), false);
                    }
                }

                // Runs after the submit call. If the saved "USED_COUNTRY" value is non-empty by
                // ArrayUtils.isEmpty on a one-element array, it is copied to "COUNTRY".
                if (!ArrayUtils.isEmpty(new String[]{readValue("USED_COUNTRY")})) {
                    saveValue("COUNTRY", readValue("USED_COUNTRY"));
                }
            }
        });
        container.addView(logoCnn, layoutParams);

    }

    /**
     * Restores the "saveNeeded" choice and writes it back on every toggle. Because setChecked runs
     * before the listener is attached, restoring the state does not call saveFlag.
     */
    private void addRememberMe(LinearLayout container) {
        rememberMeBox = new AppCompatCheckBox(getActivity());
        rememberMeBox.setText(getLocalizedString("REMEMBER_ME"));
        // Not focusable, so it does not take focus from the form fields.
        rememberMeBox.setFocusable(false);

        rememberMeBox.setChecked(getSavedFlag("saveNeeded"));
        rememberMeBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        rememberMeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveFlag("saveNeeded", isChecked);
            }
        });

        container.addView(rememberMeBox, LayoutFactory.createLinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewStyler.applyTint(rememberMeBox, getThemeColor());
    }

    /**
     * Builds the fields in order, collects rememberable keys, and adds the remember box once,
     * after all the fields. With null fields it returns early, so no remember box is added and the
     * soft-input mode is not changed.
     */
    private void addFormFields(ArrayList<FormField> fields, LinearLayout container) {
        if (fields == null) {
            return;
        }

        for (FormField field : fields) {
            addField(container, field);
            if (field.rememberable) {
                hasRememberable = true;
                rememberableKeys.add(field.key);
            }
        }

        if (hasRememberable) {
            addRememberMe(container);
        }

        // These numbers are local markers for the view class, not form field types: 7 for an edit
        // field, 3 for a select, 5 for a date. Other views are skipped, so index 0 is the first
        // input widget.
        List<Integer> viewTypes = new ArrayList<Integer>();

        for (View v : formViews) {
            Integer type;
            if (v instanceof FormEdit) {
                type = 7;
            } else if (v instanceof FormSelect) {
                type = 3;
            } else if (v instanceof FormDate) {
                type = 5;
            } else {
                continue;
            }
            viewTypes.add(type);
        }
        // Keep the keyboard hidden when the first field is a select or date field
        if (viewTypes.size() > 0) {
            if (viewTypes.get(0) == 3
                    || viewTypes.get(0) == 5) {
                getDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            } else {
                // Reached when the first input widget is an edit field (marker 7). The keyboard is
                // then forced to show.
                getDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

    }

    /**
     * Picks the widget by formField.type: 1, 4, 6, 7 and 9 give an edit field, 2 a checkbox, 3 a
     * select, 5 and 8 a date field. Any other type creates nothing, returns null and adds nothing.
     * The tag set to formField.key is the name the Continue handler uses to store the value.
     */
    public View addField(ViewGroup container, FormField formField) {
        View view = null;
        switch (formField.type) {
            case 1:
            case 4:
            case 6:
            case 7:
            case 9:
                FormEdit edit = new FormEdit(getActivity());
                edit.setId(View.generateViewId());
                edit.setFormType(formField.type);
                edit.setTag(formField.key);
                edit.setHint(formField.tips);
                edit.setMask(formField.mask);
                edit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                // A value saved earlier under the same key fills the field, and the cursor is
                // placed at its end.
                String cachedValue = readValue(formField.key);

                if (isRtlLayout()) {
                    edit.setGravity(Gravity.START);
                    edit.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    edit.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                    edit.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }

                if (!ArrayUtils.isEmpty(new String[]{cachedValue})) {
                    edit.setText(cachedValue);
                    edit.setSelection(edit.getText().length());
                }

                // Type 4 gets numeric input and validator 16 with the field's error message, and
                // formField.regex is not used. Every other edit type uses the regex branch below.
                if (4 == formField.type) {
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edit.setValidator(16, formField.errmsg);
                } else {
                    // Within this edit-field branch only type 6 can meet this test, since types 5
                    // and 8 are handled by the date case.
                    if (6 == formField.type
                            || 5 == formField.type
                            || 8 == formField.type) {
                        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (7 == formField.type) {
                        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // Uses the localized "EMAIL" hint unless ArrayUtils.isEmpty reports it
                        // empty, in which case formField.tips stays as the hint.
                        edit.setHint(ArrayUtils.isEmpty(new String[]{getLocalizedString("EMAIL")}) ? formField.tips
                                : getLocalizedString("EMAIL"));
                    } else if (9 == formField.type) {
                        edit.setInputType(InputType.TYPE_CLASS_PHONE);
                    }
                    if (!ArrayUtils.isEmpty(new String[]{formField.regex})) {
                        String errorMessage;
                        String pattern;
                        // For email fields the first and last characters of the regex are removed,
                        // for example "/^\S+@\S+$/" becomes "^\S+@\S+$". This needs at least two
                        // characters. The error text is the localized EMAIL_ERROR_MSG rather than
                        // formField.errmsg.
                        if (7 == formField.type) {
                            String regex = formField.regex;
                            errorMessage = getLocalizedString("EMAIL_ERROR_MSG");
                            pattern = regex.substring(1, regex.length() - 1);
                        } else {
                            errorMessage = formField.errmsg;
                            pattern = formField.regex;
                        }
                        edit.setValidator(0, errorMessage, pattern);
                    }
                }

                // Runs validate() when the field loses focus, so each field is checked on leaving
                // it as well as on Continue.
                edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean isFocused) {
                        if (!isFocused) {
                            edit.validate();
                        }
                    }
                });

                view = styleEdit(edit);
                break;
            case 2:
                rememberCheckBox = new CheckBox(getActivity());

                // The listener is attached before setChecked below, so restoring a checked state
                // fires it once and saves the same "saveAdded" value again.
                rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        saveFlag("saveAdded", isChecked);
                    }
                });

                rememberCheckBox.setText(getLocalizedString("REMEMBER_ME"));
                // The box shows the saved "saveAdded" choice. It uses a different flag from the
                // "saveNeeded" box.
                rememberCheckBox.setChecked(getSavedFlag("saveAdded"));

                ViewStyler.applyTint(rememberCheckBox, getThemeColor());
                view = rememberCheckBox;
                break;
            case 3: {
                // The select gets its options from formField.value and its error text from
                // formField.errmsg. Its value is stored under its tag on Continue.
                final FormSelect select = new FormSelect(getActivity());
                select.setTag(formField.key);
                select.setHint(formField.tips);
                select.setValidator(formField.errmsg);
                select.setData(formField.value);

                select.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean isFocused) {
                        if (!isFocused) {
                            select.validate();
                        }
                    }
                });

                // Adds an "expand_more" icon at the end side, so on the right in left-to-right
                // layouts. Alpha 0x42 is 66 out of 255, about 26% opacity, and the bounds are
                // 60×60 px. mutate() lets the alpha change without affecting other uses of the
                // same drawable state.
                Drawable img = new BitmapDrawable(getResources(), ImageLoader.loadImage(getContext(), "expand_more"));
                img.mutate().setAlpha(0x42);
                img.setBounds(0, 0, 60, 60);
                select.setCompoundDrawablesRelative(null, null, img, null);

                ViewStyler.applyTint(select, getThemeColor());
                view = select;
                break;
            }
            case 5:
            case 8: {
                // Date fields pass their type (5 or 8) to setDateTheme. They use validator 14 with
                // formField.regex and formField.errmsg.
                final FormDate date = new FormDate(getActivity());
                date.setFormType(formField.type);
                date.setTag(formField.key);
                date.setHint(formField.tips);
                date.setMask(formField.mask);
                date.setInputType(InputType.TYPE_CLASS_NUMBER);
                date.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                if (5 == formField.type) {
                    date.setDateTheme(5);
                } else if (8 == formField.type) {
                    date.setDateTheme(8);
                }
                date.setInputType(InputType.TYPE_CLASS_NUMBER);
                date.setValidator(14, formField.errmsg,
                        formField.regex);

                date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean isFocused) {
                        if (!isFocused) {
                            date.validate();
                        }
                    }
                });

                ViewStyler.applyTint(date, getThemeColor());
                // Tints the background with the theme color in the same way styleEdit does for
                // edit fields.
                date.getBackground().setColorFilter(getThemeColor(), PorterDuff.Mode.SRC_ATOP);
                view = date;
                break;
            }
            default:
                break;
        }

        // Only created widgets are recorded in formViews and added to the container, each at full
        // width.
        if (view != null) {
            formViews.add(view);
            container.addView(view, LayoutFactory.createLinearParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * The layout is a padded root, then a scroll view, then a vertical content column. The column
     * holds the title, a divider, the form container and the Continue row, in that order. This row
     * is added to the content column and submits the activity's payment data (isQuickPay false).
     */
    public View buildResponseView(PayResponse payResponse) {
        int margin5 = dpToPx(5.0F);
        int margin15 = dpToPx(15.0F);
        int margin17 = dpToPx(17.0F);
        LinearLayout rootViewCnn = LayoutFactory.createLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootViewCnn.setPadding(margin15, margin17, margin15, margin17);

        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams scrollViewParams = LayoutFactory.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Lets the content column stretch to the scroll view's height when the content is short.
        scrollView.setFillViewport(true);
        rootViewCnn.addView(scrollView, scrollViewParams);

        LinearLayout viewCnn = LayoutFactory.createLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(viewCnn);

        LinearLayout formViewCnn = LayoutFactory.createInsetLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                margin5, 0, 0);

        TextView hint = new TextView(getActivity());
        LinearLayout.LayoutParams hParams = LayoutFactory.createLinearParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hint.setTextSize(18);
        hint.setPadding(0, margin5, 0, margin5);
        hint.setTextColor(Color.BLACK);
        // With a null method name the title stays empty, but its view is still added.
        if (payResponse.getPMName() != null) {
            hint.setText(payResponse.getPMName());
        }

        hint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        viewCnn.addView(hint, hParams);

        viewCnn.addView(LayoutFactory.createDivider(getActivity()));

        viewCnn.addView(formViewCnn);

        // Form fields
        addFormFields(payResponse.getForm(), formViewCnn);

        // Continue button
        addLogoAndContinue(viewCnn, false);

        return rootViewCnn;
    }

    /**
     * Has the same structure as buildResponseView, with three differences. The title falls back to
     * a name looked up by payment method id. A tips text follows the fields. The Continue row sits
     * inside the form container and submits payRequest (isQuickPay true).
     */
    private View buildRequestView(PayRequest payRequest) {
        int margin5 = dpToPx(5.0F);
        int margin15 = dpToPx(15.0F);
        int margin17 = dpToPx(17.0F);

        LinearLayout rootViewCnn = LayoutFactory.createLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootViewCnn.setPadding(margin15, margin17, margin15, margin17);

        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams scrollViewParams = LayoutFactory.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        scrollView.setFillViewport(true);
        rootViewCnn.addView(scrollView, scrollViewParams);

        LinearLayout viewCnn = LayoutFactory.createLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(viewCnn);

        LinearLayout formViewCnn = LayoutFactory.createInsetLinearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                margin5, 0, 0);

        TextView hint = new TextView(getActivity());
        LinearLayout.LayoutParams hParams = LayoutFactory.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hint.setPadding(0, margin5, 0, margin5);
        hParams.gravity = Gravity.LEFT;
        String pmName = payRequest.getPMName();
        // Uses the request's own name unless ArrayUtils.isEmpty reports it empty, in which case
        // the name comes from PaymentMethods by id.
        hint.setText(ArrayUtils.isEmpty(new String[]{pmName}) ? PaymentMethods
                .getPaymentMethodName(getActivity(), payRequest.getPMId())
                : pmName);

        hint.setTextSize(20);
        hint.setTextColor(Color.BLACK);
        hint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        viewCnn.addView(hint, hParams);
        viewCnn.addView(LayoutFactory.createDivider(getActivity()));

        viewCnn.addView(formViewCnn);

        // Form fields
        addFormFields(payRequest.getForm(), formViewCnn);

        TextView tipsTextView = new TextView(getActivity());
        StringBuilder builder = new StringBuilder();

        // Each tip except "steps_count" becomes one line "key : value". For example, the entries
        // (a, 1) and (b, 2) give "a : 1\nb : 2\n". When there are no tips, an empty text view is
        // still added.
        PayTips payMethodTips = PaymentMethods.getPaymentTips(getActivity(),
                payRequest.getPMId());
        if (payMethodTips != null) {
            for (TipEntry tipEntry : payMethodTips.getValue()) {
                if (!tipEntry.key.equals("steps_count")) {
                    builder.append(tipEntry.key)
                            .append(" : ").append(tipEntry.value).append("\n");
                }
            }
        }

        tipsTextView.setText(builder.toString());
        tipsTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // Reuses hParams, the same LayoutParams object already given to the title.
        formViewCnn.addView(tipsTextView, hParams);

        // Continue button
        addLogoAndContinue(formViewCnn, true);

        return rootViewCnn;
    }

    /**
     * A StateListDrawable uses the first entry whose states match. So the pressed and focused
     * entries must come before the enabled and default ones. Pressed or focused shows the darkened
     * theme color, and anything else shows the plain theme color, both with 6 px corners.
     */
    public Drawable createButtonBackground() {
        StateListDrawable d = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(StringUtils2.darkenColor(getThemeColor()));
        pressed.setCornerRadius(6.0f);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(getThemeColor());
        normal.setCornerRadius(6.0f);
        d.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, pressed);

        d.addState(new int[]{android.R.attr.state_focused,
                android.R.attr.state_enabled}, pressed);
        d.addState(new int[]{android.R.attr.state_focused}, pressed);
        d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        d.addState(new int[]{android.R.attr.state_focused}, pressed);
        d.addState(new int[]{android.R.attr.state_enabled}, normal);
        // Default
        d.addState(new int[]{}, normal);
        return d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog cancels the payment through the activity, if it is still alive.
        if (activityRef.get() != null) {
            activityRef.get().cancelPayment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Touching outside the dialog cancels it, which leads to onCancel and cancelPayment.
        getDialog().setCanceledOnTouchOutside(true);

        // Cast to PayRequest. It is used by the request layout and by the quick-pay submit.
        payRequest = (PayRequest) StringUtils2.getCurrentPayment();

        View v = null;
        // A response in the arguments takes priority over the current request. With neither
        // present, the method returns null.
        if (getArguments().getSerializable("Pay_Response") != null) {
            v = buildResponseView((PayResponse) getArguments()
                    .getSerializable("Pay_Response"));
        } else if (payRequest != null) {
            v = buildRequestView(payRequest);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the checkbox references so the Continue handler's null checks skip them after
        // destruction.
        rememberCheckBox = null;
        rememberMeBox = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // Forwards the dismiss only when several conditions hold. The host activity must implement
        // OnDismissListener, the weak reference must still be alive, and its resultStatus must be
        // non-empty by ArrayUtils.isEmpty.
        if ((activity != null)
                && (activity instanceof DialogInterface.OnDismissListener)
                && (activityRef != null)
                && (activityRef.get() != null)
                && !ArrayUtils.isEmpty(new String[]{activityRef.get().resultStatus})) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class on first access from getInstance. It creates
     * the instance exactly once.
     */
    private static class InstanceHolder {
        private final static FillFormPaymentFragment instance = new FillFormPaymentFragment();
    }

}
