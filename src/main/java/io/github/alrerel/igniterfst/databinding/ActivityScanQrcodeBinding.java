/*
 * Wraps the activity_scan_qrcode layout, whose only bound view is its root FrameLayout, exposed
 * both through getRoot() and as parentFl. inflate creates the tree and bind checks and casts the
 * root, with no child lookups.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.github.alrerel.igniterfst.R;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout parentFl;

  private ActivityScanQrcodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout parentFl) {
    this.rootView = rootView;
    this.parentFl = parentFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and be stored, because casting
    // null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout; parentFl and rootView end up as
    // one object.
    FrameLayout parentFl = (FrameLayout) rootView;

    return new ActivityScanQrcodeBinding((FrameLayout) rootView, parentFl);
  }
}
