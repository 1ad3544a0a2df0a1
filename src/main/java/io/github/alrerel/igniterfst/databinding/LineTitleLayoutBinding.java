/*
 * Binds a layout whose root is itself the only view of interest, a single TextView. No child
 * lookup happens: bind casts the root once and stores the same object in both rootView and
 * displayTitle.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.github.alrerel.igniterfst.R;

public final class LineTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView displayTitle;

  private LineTitleLayoutBinding(@NonNull TextView rootView, @NonNull TextView displayTitle) {
    this.rootView = rootView;
    this.displayTitle = displayTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.line_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineTitleLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what keeps a null root out of the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // displayTitle is the root view itself, not a child; a root that is not a TextView throws
    // ClassCastException here.
    TextView displayTitle = (TextView) rootView;

    return new LineTitleLayoutBinding((TextView) rootView, displayTitle);
  }
}
