/*
 * Holds the three image views of the activity_config_dialog layout, whose root is a LinearLayout.
 * inflate builds the view tree and passes its root to bind. bind resolves each image by ID in a
 * fixed order and fails fast with the resource name of the first one it cannot find.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityConfigDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityCharge;

  @NonNull
  public final ImageView activityChargeClose;

  @NonNull
  public final ImageView activityConfig;

  private ActivityConfigDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityCharge, @NonNull ImageView activityChargeClose,
      @NonNull ImageView activityConfig) {
    this.rootView = rootView;
    this.activityCharge = activityCharge;
    this.activityChargeClose = activityChargeClose;
    this.activityConfig = activityConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent only supplying layout parameters; adding
    // it to parent is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_config_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run activityCharge, then activityChargeClose, then activityConfig; the first null
      // result breaks out, skipping the constructor and leaving id set to that view's ID.
      id = R.id.activityCharge;
      ImageView activityCharge = ViewBindings.findChildViewById(rootView, id);
      if (activityCharge == null) {
        break missingId;
      }

      id = R.id.activityChargeClose;
      ImageView activityChargeClose = ViewBindings.findChildViewById(rootView, id);
      if (activityChargeClose == null) {
        break missingId;
      }

      id = R.id.activityConfig;
      ImageView activityConfig = ViewBindings.findChildViewById(rootView, id);
      if (activityConfig == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new ActivityConfigDialogBinding((LinearLayout) rootView, activityCharge,
          activityChargeClose, activityConfig);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
