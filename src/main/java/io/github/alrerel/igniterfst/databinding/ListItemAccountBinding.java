/*
 * Binds a layout of key and value views under a LinearLayout: five text views plus one image in
 * the out value slot. bind checks the six IDs in the order email, out, time and calls the private
 * constructor only when all resolve, so a binding never holds a null field. getRoot gives the
 * LinearLayout for placing in a hierarchy.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ListItemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountEmailKey;

  @NonNull
  public final TextView accountEmailValue;

  @NonNull
  public final TextView accountOutKey;

  @NonNull
  public final ImageView accountOutValue;

  @NonNull
  public final TextView accountTimeKey;

  @NonNull
  public final TextView accountTimeValue;

  private ListItemAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountEmailKey,
      @NonNull TextView accountEmailValue, @NonNull TextView accountOutKey,
      @NonNull ImageView accountOutValue, @NonNull TextView accountTimeKey,
      @NonNull TextView accountTimeValue) {
    this.rootView = rootView;
    this.accountEmailKey = accountEmailKey;
    this.accountEmailValue = accountEmailValue;
    this.accountOutKey = accountOutKey;
    this.accountOutValue = accountOutValue;
    this.accountTimeKey = accountTimeKey;
    this.accountTimeValue = accountTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is returned detached and nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned view is the layout's own root, which bind
    // expects. Attaching here would hand bind the parent instead.
    View root = inflater.inflate(R.layout.list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.account_email_key;
      TextView accountEmailKey = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailKey == null) {
        break missingId;
      }

      id = R.id.account_email_value;
      TextView accountEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailValue == null) {
        break missingId;
      }

      id = R.id.account_out_key;
      TextView accountOutKey = ViewBindings.findChildViewById(rootView, id);
      if (accountOutKey == null) {
        break missingId;
      }

      // accountOutValue is the only one of the six looked up as an ImageView. The lookup result is
      // assigned as the requested type, so a view with this ID of an unrelated type fails with
      // ClassCastException here.
      id = R.id.account_out_value;
      ImageView accountOutValue = ViewBindings.findChildViewById(rootView, id);
      if (accountOutValue == null) {
        break missingId;
      }

      id = R.id.account_time_key;
      TextView accountTimeKey = ViewBindings.findChildViewById(rootView, id);
      if (accountTimeKey == null) {
        break missingId;
      }

      id = R.id.account_time_value;
      TextView accountTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (accountTimeValue == null) {
        break missingId;
      }

      return new ListItemAccountBinding((LinearLayout) rootView, accountEmailKey,
          accountEmailValue, accountOutKey, accountOutValue, accountTimeKey, accountTimeValue);
    }
    // Reached only through a break, so id holds the first ID whose lookup returned null. For
    // example, it is account_time_key when the email and out views were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
