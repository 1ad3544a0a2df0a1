/*
 * Binds the fragment_exempt_app layout: a ConstraintLayout root with a toolbar, a tab layout, a
 * RecyclerView and two tab items. inflate builds the tree and passes it to bind. bind looks up all
 * five ids but enforces presence only for the RecyclerView, toolbar and tab layout. The two tab
 * items are stored whatever the lookup returns.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import io.github.alrerel.igniterfst.R;

public final class FragmentExemptAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * TabLayout turns each TabItem into a tab and does not keep it as a view, so both TabItem
   * fields are null after bind; reach the tabs through exemptAppWorkModeTabLayout.
   */
  @Nullable
  public final TabItem exemptAppAllowModeTi;

  @Nullable
  public final TabItem exemptAppBlockModeTi;

  @NonNull
  public final RecyclerView exemptAppRv;

  @NonNull
  public final Toolbar exemptAppTopBar;

  /**
   * TabLayout is the handle for the tabs defined in the layout, as the tab item fields do not keep
   * them.
   */
  @NonNull
  public final TabLayout exemptAppWorkModeTabLayout;

  private FragmentExemptAppBinding(@NonNull ConstraintLayout rootView,
      @Nullable TabItem exemptAppAllowModeTi, @Nullable TabItem exemptAppBlockModeTi,
      @NonNull RecyclerView exemptAppRv, @NonNull Toolbar exemptAppTopBar,
      @NonNull TabLayout exemptAppWorkModeTabLayout) {
    this.rootView = rootView;
    this.exemptAppAllowModeTi = exemptAppAllowModeTi;
    this.exemptAppBlockModeTi = exemptAppBlockModeTi;
    this.exemptAppRv = exemptAppRv;
    this.exemptAppTopBar = exemptAppTopBar;
    this.exemptAppWorkModeTabLayout = exemptAppWorkModeTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExemptAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExemptAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at the inflater; the optional addView below is the only place the
    // tree joins the parent.
    View root = inflater.inflate(R.layout.fragment_exempt_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExemptAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block leaves id set to the last id tried, which is always one of the three
    // checked views, never a tab item.
    missingId: {
      id = R.id.exemptAppAllowModeTi;
      // No null check follows either tab item lookup, so a null result here does not stop bind and
      // is passed to the constructor as is.
      TabItem exemptAppAllowModeTi = ViewBindings.findChildViewById(rootView, id);

      id = R.id.exemptAppBlockModeTi;
      TabItem exemptAppBlockModeTi = ViewBindings.findChildViewById(rootView, id);

      // From here on each view is required: a null result breaks out of the block and leads to the
      // exception below.
      id = R.id.exemptAppRv;
      RecyclerView exemptAppRv = ViewBindings.findChildViewById(rootView, id);
      if (exemptAppRv == null) {
        break missingId;
      }

      id = R.id.exemptAppTopBar;
      Toolbar exemptAppTopBar = ViewBindings.findChildViewById(rootView, id);
      if (exemptAppTopBar == null) {
        break missingId;
      }

      id = R.id.exemptAppWorkModeTabLayout;
      TabLayout exemptAppWorkModeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (exemptAppWorkModeTabLayout == null) {
        break missingId;
      }

      // The three required views exist by this point; the root must be a ConstraintLayout for
      // the cast.
      return new FragmentExemptAppBinding((ConstraintLayout) rootView, exemptAppAllowModeTi,
          exemptAppBlockModeTi, exemptAppRv, exemptAppTopBar, exemptAppWorkModeTabLayout);
    }
    // If exemptAppRv and exemptAppTopBar are both missing, the check order means the message names
    // exemptAppRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
