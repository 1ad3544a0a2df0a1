/*
 * Wraps the activity_exempt_app layout, whose root FrameLayout is also exposed as parentFl, so the
 * holder refers to one view twice. inflate creates the tree and calls bind, which only checks and
 * casts the root.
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

public final class ActivityExemptAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout parentFl;

  private ActivityExemptAppBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout parentFl) {
    this.rootView = rootView;
    this.parentFl = parentFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExemptAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExemptAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exempt_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExemptAppBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and be stored, because casting
    // null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // parentFl and rootView end up as the same object; the cast throws ClassCastException if the
    // root is not a FrameLayout.
    FrameLayout parentFl = (FrameLayout) rootView;

    return new ActivityExemptAppBinding((FrameLayout) rootView, parentFl);
  }
}
