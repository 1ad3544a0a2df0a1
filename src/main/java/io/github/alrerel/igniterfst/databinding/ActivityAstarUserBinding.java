/*
 * Binds the activity_astar_user layout, rooted in a RelativeLayout, to references for two text
 * views, a nested RelativeLayout and an ExpandableListView. inflate creates the tree and hands the
 * root to bind, which requires all four children by id before calling the private constructor, and
 * otherwise throws with the name of the first one missing.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityAstarUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chrage;

  @NonNull
  public final TextView chrageMes;

  @NonNull
  public final RelativeLayout chrageMessContent;

  @NonNull
  public final ExpandableListView lvExp1;

  private ActivityAstarUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView chrage,
      @NonNull TextView chrageMes, @NonNull RelativeLayout chrageMessContent,
      @NonNull ExpandableListView lvExp1) {
    this.rootView = rootView;
    this.chrage = chrage;
    this.chrageMes = chrageMes;
    this.chrageMessContent = chrageMessContent;
    this.lvExp1 = lvExp1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAstarUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAstarUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself; attaching happens below
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_astar_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAstarUserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run chrage, chrageMes, chrageMessContent, lvExp1; the first null one breaks out with
    // id still set to it, so that is the id reported.
    missingId: {
      id = R.id.chrage;
      TextView chrage = ViewBindings.findChildViewById(rootView, id);
      if (chrage == null) {
        break missingId;
      }

      id = R.id.chrageMes;
      TextView chrageMes = ViewBindings.findChildViewById(rootView, id);
      if (chrageMes == null) {
        break missingId;
      }

      id = R.id.chrageMessContent;
      RelativeLayout chrageMessContent = ViewBindings.findChildViewById(rootView, id);
      if (chrageMessContent == null) {
        break missingId;
      }

      id = R.id.lvExp1;
      ExpandableListView lvExp1 = ViewBindings.findChildViewById(rootView, id);
      if (lvExp1 == null) {
        break missingId;
      }

      // Only here is the root cast to RelativeLayout; any other root type throws
      // ClassCastException after the four lookups succeed.
      return new ActivityAstarUserBinding((RelativeLayout) rootView, chrage, chrageMes, chrageMessContent, lvExp1);
    }
    // The resource name of id turns the numeric value into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
