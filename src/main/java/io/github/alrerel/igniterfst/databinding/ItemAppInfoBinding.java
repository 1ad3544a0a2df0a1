/*
 * Binds one item_app_info row: a FrameLayout root holding a Switch and an app name text view.
 * inflate builds the row and passes it to bind. bind finds both children by id, switch first, and
 * constructs the binding only when both are present. Otherwise it throws naming the first missing
 * id.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ItemAppInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Switch appExemptSwitch;

  @NonNull
  public final TextView appNameTv;

  private ItemAppInfoBinding(@NonNull FrameLayout rootView, @NonNull Switch appExemptSwitch,
      @NonNull TextView appNameTv) {
    this.rootView = rootView;
    this.appExemptSwitch = appExemptSwitch;
    this.appNameTv = appNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout parameters; the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout parameters; addView below attaches it
    // when requested.
    View root = inflater.inflate(R.layout.item_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the checks decides the error: if both views are missing, the message names
    // appExemptSwitch.
    missingId: {
      id = R.id.appExemptSwitch;
      Switch appExemptSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appExemptSwitch == null) {
        break missingId;
      }

      id = R.id.appNameTv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ItemAppInfoBinding((FrameLayout) rootView, appExemptSwitch, appNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
