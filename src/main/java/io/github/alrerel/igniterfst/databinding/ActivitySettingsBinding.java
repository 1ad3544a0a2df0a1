/*
 * Wraps the activity_settings layout, whose FrameLayout root is also exposed as settingsParentFl,
 * so the two fields hold one object. The one-argument inflate delegates to the three-argument
 * form, that form delegates to bind, and bind alone creates the instance.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout settingsParentFl;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout settingsParentFl) {
    this.rootView = rootView;
    this.settingsParentFl = settingsParentFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the new tree detached and without parent layout
    // parameters, so the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and yield a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    FrameLayout settingsParentFl = (FrameLayout) rootView;
    return new ActivitySettingsBinding((FrameLayout) rootView, settingsParentFl);
  }
}
