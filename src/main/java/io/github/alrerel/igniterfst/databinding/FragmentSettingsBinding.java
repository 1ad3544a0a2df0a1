/*
 * Binds the fragment_settings layout: a LinearLayout root holding an image view, a toolbar and two
 * nested LinearLayouts. inflate builds the tree and bind resolves four children by id in a fixed
 * order. The binding is constructed only after all four are found. Otherwise bind throws with the
 * name of the first missing id.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView settingsAddDnsInputIv;

  @NonNull
  public final LinearLayout settingsDnsListLl;

  /**
   * settingsParentLl is a separate view found by id below the root, not the root itself; use
   * getRoot for the top LinearLayout.
   */
  @NonNull
  public final LinearLayout settingsParentLl;

  @NonNull
  public final Toolbar settingsTopBar;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView settingsAddDnsInputIv, @NonNull LinearLayout settingsDnsListLl,
      @NonNull LinearLayout settingsParentLl, @NonNull Toolbar settingsTopBar) {
    this.rootView = rootView;
    this.settingsAddDnsInputIv = settingsAddDnsInputIv;
    this.settingsDnsListLl = settingsDnsListLl;
    this.settingsParentLl = settingsParentLl;
    this.settingsTopBar = settingsTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent lends only layout parameters; the optional addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The resource ids are snake_case while the fields are camelCase, so a missing
    // settingsAddDnsInputIv is reported as settings_add_dns_input_iv. The break leaves id on the
    // failing lookup, so that name is the one reported.
    missingId: {
      id = R.id.settings_add_dns_input_iv;
      ImageView settingsAddDnsInputIv = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddDnsInputIv == null) {
        break missingId;
      }

      id = R.id.settings_dns_list_ll;
      LinearLayout settingsDnsListLl = ViewBindings.findChildViewById(rootView, id);
      if (settingsDnsListLl == null) {
        break missingId;
      }

      id = R.id.settings_parent_ll;
      LinearLayout settingsParentLl = ViewBindings.findChildViewById(rootView, id);
      if (settingsParentLl == null) {
        break missingId;
      }

      id = R.id.settings_top_bar;
      Toolbar settingsTopBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsTopBar == null) {
        break missingId;
      }

      // Reached only with all four views found; the root must be a LinearLayout for the cast.
      return new FragmentSettingsBinding((LinearLayout) rootView, settingsAddDnsInputIv,
          settingsDnsListLl, settingsParentLl, settingsTopBar);
    }
    // getResourceName gives the id's package:type/entry name, which is what a maintainer searches
    // the layout for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
