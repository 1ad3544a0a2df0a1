/*
 * Binds a list row layout under a RelativeLayout: two buttons, a toggle button, two text views,
 * two nested RelativeLayouts and one plain View. bind resolves the eight children in a fixed
 * order, stops at the first absent one, and only then builds the binding, so every public field is
 * non-null once a ListItemBinding exists. Callers set listeners and text through the fields and
 * use getRoot as the row view.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button details;

  @NonNull
  public final Button directions;

  @NonNull
  public final ToggleButton expandColapse;

  @NonNull
  public final TextView lblListItem;

  @NonNull
  public final TextView listItemInfo;

  @NonNull
  public final RelativeLayout listItemLayout;

  @NonNull
  public final RelativeLayout toggleLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods from it without a cast.
   */
  @NonNull
  public final View view;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull Button details,
      @NonNull Button directions, @NonNull ToggleButton expandColapse,
      @NonNull TextView lblListItem, @NonNull TextView listItemInfo,
      @NonNull RelativeLayout listItemLayout, @NonNull RelativeLayout toggleLayout,
      @NonNull View view) {
    this.rootView = rootView;
    this.details = details;
    this.directions = directions;
    this.expandColapse = expandColapse;
    this.lblListItem = lblListItem;
    this.listItemInfo = listItemInfo;
    this.listItemLayout = listItemLayout;
    this.toggleLayout = toggleLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, is used only to shape the root's layout parameters. Attaching is left to
    // the addView below so that bind sees the row's own root.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.details;
      Button details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.directions;
      Button directions = ViewBindings.findChildViewById(rootView, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.expand_colapse;
      ToggleButton expandColapse = ViewBindings.findChildViewById(rootView, id);
      if (expandColapse == null) {
        break missingId;
      }

      id = R.id.lblListItem;
      TextView lblListItem = ViewBindings.findChildViewById(rootView, id);
      if (lblListItem == null) {
        break missingId;
      }

      id = R.id.listItemInfo;
      TextView listItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (listItemInfo == null) {
        break missingId;
      }

      // The resource ID here is list_Item_layout, with a capital I, while the field is
      // listItemLayout. This reference must match the ID as written in the layout.
      id = R.id.list_Item_layout;
      RelativeLayout listItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (listItemLayout == null) {
        break missingId;
      }

      id = R.id.toggle_layout;
      RelativeLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      // Last of the eight checks; reaching it means the seven views above were found. A missing
      // R.id.view leaves id at that value for the message.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ListItemBinding((RelativeLayout) rootView, details, directions, expandColapse,
          lblListItem, listItemInfo, listItemLayout, toggleLayout, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
