/*
 * Binds a header layout under a FrameLayout, exposing two text views and an image as final fields.
 * Callers either inflate, which creates the tree and then binds it, or call bind on a tree they
 * already have. Either way, every child must be present before a binding is returned.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ListGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView alsaListHeader;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final ImageView tagetImg;

  private ListGroupBinding(@NonNull FrameLayout rootView, @NonNull TextView alsaListHeader,
      @NonNull TextView lblListHeader, @NonNull ImageView tagetImg) {
    this.rootView = rootView;
    this.alsaListHeader = alsaListHeader;
    this.lblListHeader = lblListHeader;
    this.tagetImg = tagetImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here and the optional addView below does the attaching. This way
    // bind receives the inflated layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.alsaListHeader;
      TextView alsaListHeader = ViewBindings.findChildViewById(rootView, id);
      if (alsaListHeader == null) {
        break missingId;
      }

      id = R.id.lblListHeader;
      TextView lblListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      // Reached only after both headers were found; a missing tagetImg leaves id equal to
      // R.id.tagetImg for the message below.
      id = R.id.tagetImg;
      ImageView tagetImg = ViewBindings.findChildViewById(rootView, id);
      if (tagetImg == null) {
        break missingId;
      }

      return new ListGroupBinding((FrameLayout) rootView, alsaListHeader, lblListHeader, tagetImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
