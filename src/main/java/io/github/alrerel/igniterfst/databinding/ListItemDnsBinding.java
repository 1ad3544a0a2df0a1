/*
 * Binds a layout with a radio group, four radio buttons, and a spinner with a title, all under a
 * RelativeLayout. bind looks up each of the seven views independently under the root, fails on the
 * first absent one, and then the constructor stores them with the root. The radio group and its
 * buttons are separate fields; any grouping between them comes from the layout, not from this
 * class.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ListItemDnsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioGroup dnsRadioGroup;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView spinnerTitle;

  @NonNull
  public final RadioButton userDnsDefault;

  @NonNull
  public final RadioButton userDnsDefaultSefldns;

  @NonNull
  public final RadioButton userDnsLocal;

  @NonNull
  public final RadioButton userDnsLocalSefldns;

  private ListItemDnsBinding(@NonNull RelativeLayout rootView, @NonNull RadioGroup dnsRadioGroup,
      @NonNull Spinner spinner, @NonNull TextView spinnerTitle,
      @NonNull RadioButton userDnsDefault, @NonNull RadioButton userDnsDefaultSefldns,
      @NonNull RadioButton userDnsLocal, @NonNull RadioButton userDnsLocalSefldns) {
    this.rootView = rootView;
    this.dnsRadioGroup = dnsRadioGroup;
    this.spinner = spinner;
    this.spinnerTitle = spinnerTitle;
    this.userDnsDefault = userDnsDefault;
    this.userDnsDefaultSefldns = userDnsDefaultSefldns;
    this.userDnsLocal = userDnsLocal;
    this.userDnsLocalSefldns = userDnsLocalSefldns;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDnsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since no parent is given; the caller adds getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root rather than the parent.
    // bind needs that root to find the seven children and to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.list_item_dns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDnsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The group is looked up first, so a layout missing both the group and a button reports the
      // group. Each later check only runs after the previous one succeeded.
      id = R.id.dnsRadioGroup;
      RadioGroup dnsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (dnsRadioGroup == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerTitle;
      TextView spinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitle == null) {
        break missingId;
      }

      id = R.id.user_dns_default;
      RadioButton userDnsDefault = ViewBindings.findChildViewById(rootView, id);
      if (userDnsDefault == null) {
        break missingId;
      }

      // Field names follow these IDs with underscores dropped and camel case applied, for example
      // user_dns_default_sefldns to userDnsDefaultSefldns.
      id = R.id.user_dns_default_sefldns;
      RadioButton userDnsDefaultSefldns = ViewBindings.findChildViewById(rootView, id);
      if (userDnsDefaultSefldns == null) {
        break missingId;
      }

      id = R.id.user_dns_local;
      RadioButton userDnsLocal = ViewBindings.findChildViewById(rootView, id);
      if (userDnsLocal == null) {
        break missingId;
      }

      id = R.id.user_dns_local_sefldns;
      RadioButton userDnsLocalSefldns = ViewBindings.findChildViewById(rootView, id);
      if (userDnsLocalSefldns == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ListItemDnsBinding((RelativeLayout) rootView, dnsRadioGroup, spinner, spinnerTitle,
          userDnsDefault, userDnsDefaultSefldns, userDnsLocal, userDnsLocalSefldns);
    }
    // id here is the ID whose lookup returned null. For example, it is user_dns_local when the
    // group, spinner, title and both default buttons resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
