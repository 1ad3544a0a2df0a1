/*
 * Binds the activity_bypass_list layout, rooted in a LinearLayout, to references for two nested
 * LinearLayouts, a ProgressBar, a RecyclerView and a SwitchCompat. inflate builds the tree and
 * sends the root to bind, which requires all five children by id; only when each is found does the
 * private constructor run, otherwise a NullPointerException names the first id that failed.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityBypassListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerPerAppProxy;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final ProgressBar pbWaiting;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchCompat switchPerAppProxy;

  private ActivityBypassListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerPerAppProxy, @NonNull LinearLayout headerView,
      @NonNull ProgressBar pbWaiting, @NonNull RecyclerView recyclerView,
      @NonNull SwitchCompat switchPerAppProxy) {
    this.rootView = rootView;
    this.containerPerAppProxy = containerPerAppProxy;
    this.headerView = headerView;
    this.pbWaiting = pbWaiting;
    this.recyclerView = recyclerView;
    this.switchPerAppProxy = switchPerAppProxy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBypassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBypassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while the call still
    // returns the layout's root for bind.
    View root = inflater.inflate(R.layout.activity_bypass_list, parent, false);
    // If attachToParent is true, parent has to be non-null, as addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBypassListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id still holding its value; if pb_waiting and
    // recycler_view are both absent, pb_waiting comes first and is the one reported.
    missingId: {
      id = R.id.container_per_app_proxy;
      LinearLayout containerPerAppProxy = ViewBindings.findChildViewById(rootView, id);
      if (containerPerAppProxy == null) {
        break missingId;
      }

      id = R.id.header_view;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.pb_waiting;
      ProgressBar pbWaiting = ViewBindings.findChildViewById(rootView, id);
      if (pbWaiting == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switch_per_app_proxy;
      // The lookup is typed to the androidx SwitchCompat, so a view under this id of another type
      // fails with ClassCastException rather than null.
      SwitchCompat switchPerAppProxy = ViewBindings.findChildViewById(rootView, id);
      if (switchPerAppProxy == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups pass.
      return new ActivityBypassListBinding((LinearLayout) rootView, containerPerAppProxy,
          headerView, pbWaiting, recyclerView, switchPerAppProxy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
