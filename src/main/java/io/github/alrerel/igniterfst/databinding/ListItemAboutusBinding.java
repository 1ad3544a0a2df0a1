/*
 * Binds a layout of six text views under a LinearLayout, named as three key/value pairs. bind
 * resolves them in the order home, kefu, version, key before value, and the constructor stores
 * them unchanged with the root. Callers fill the texts through the public fields and add getRoot
 * to their hierarchy; the binding holds no other state.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ListItemAboutusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountHomeKey;

  @NonNull
  public final TextView accountHomeValue;

  @NonNull
  public final TextView accountKefuKey;

  @NonNull
  public final TextView accountKefuValue;

  @NonNull
  public final TextView accountVersionKey;

  @NonNull
  public final TextView accountVersionValue;

  private ListItemAboutusBinding(@NonNull LinearLayout rootView, @NonNull TextView accountHomeKey,
      @NonNull TextView accountHomeValue, @NonNull TextView accountKefuKey,
      @NonNull TextView accountKefuValue, @NonNull TextView accountVersionKey,
      @NonNull TextView accountVersionValue) {
    this.rootView = rootView;
    this.accountHomeKey = accountHomeKey;
    this.accountHomeValue = accountHomeValue;
    this.accountKefuKey = accountKefuKey;
    this.accountKefuValue = accountKefuValue;
    this.accountVersionKey = accountVersionKey;
    this.accountVersionValue = accountVersionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root has no parent and must be added by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout parameters of the
    // parent's type for the root without adding it. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.list_item_aboutus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAboutusBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.account_home_key;
      TextView accountHomeKey = ViewBindings.findChildViewById(rootView, id);
      if (accountHomeKey == null) {
        break missingId;
      }

      id = R.id.account_home_value;
      TextView accountHomeValue = ViewBindings.findChildViewById(rootView, id);
      if (accountHomeValue == null) {
        break missingId;
      }

      // Each lookup overwrites id first. If the two home views were found and account_kefu_key is
      // absent, the break leaves id on account_kefu_key.
      id = R.id.account_kefu_key;
      TextView accountKefuKey = ViewBindings.findChildViewById(rootView, id);
      if (accountKefuKey == null) {
        break missingId;
      }

      id = R.id.account_kefu_value;
      TextView accountKefuValue = ViewBindings.findChildViewById(rootView, id);
      if (accountKefuValue == null) {
        break missingId;
      }

      id = R.id.account_version_key;
      TextView accountVersionKey = ViewBindings.findChildViewById(rootView, id);
      if (accountVersionKey == null) {
        break missingId;
      }

      id = R.id.account_version_value;
      TextView accountVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (accountVersionValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ListItemAboutusBinding((LinearLayout) rootView, accountHomeKey, accountHomeValue,
          accountKefuKey, accountKefuValue, accountVersionKey, accountVersionValue);
    }
    // getResourceName turns the integer ID into its package:type/entry name. The message then
    // reads like Missing required view with ID: <package>:id/account_kefu_key.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
