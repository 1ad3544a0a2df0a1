/*
 * Binds the dialog_subscribe_setting layout: a ConstraintLayout root with a text input layout, its
 * edit text and two buttons. inflate creates the tree and bind resolves each of the four children
 * by id, in the order the fields are declared. The binding is built only when every lookup
 * succeeds. Otherwise bind throws NullPointerException carrying the resource name of the first
 * view not found, so a layout edit that drops or renames an id surfaces at bind time.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.github.alrerel.igniterfst.R;

public final class DialogSubscribeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout subscribeInputLayout;

  @NonNull
  public final TextInputEditText subscribeLinkUrlTiet;

  @NonNull
  public final MaterialButton subscribeSettingCancelBtn;

  @NonNull
  public final MaterialButton subscribeSettingConfirmBtn;

  private DialogSubscribeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout subscribeInputLayout,
      @NonNull TextInputEditText subscribeLinkUrlTiet,
      @NonNull MaterialButton subscribeSettingCancelBtn,
      @NonNull MaterialButton subscribeSettingConfirmBtn) {
    this.rootView = rootView;
    this.subscribeInputLayout = subscribeInputLayout;
    this.subscribeLinkUrlTiet = subscribeLinkUrlTiet;
    this.subscribeSettingCancelBtn = subscribeSettingCancelBtn;
    this.subscribeSettingConfirmBtn = subscribeSettingConfirmBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes the parent so layout parameters come from it, but never lets the inflater
    // attach. Attaching happens below through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscribe_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before searching, so a break leaves id naming the exact view that
    // failed. For example, if only subscribeSettingConfirmBtn is missing, three lookups succeed
    // and the fourth breaks with id set to R.id.subscribeSettingConfirmBtn.
    missingId: {
      id = R.id.subscribeInputLayout;
      TextInputLayout subscribeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribeInputLayout == null) {
        break missingId;
      }

      // The edit text is looked up on its own under the root, independently of
      // subscribeInputLayout.
      id = R.id.subscribeLinkUrlTiet;
      TextInputEditText subscribeLinkUrlTiet = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLinkUrlTiet == null) {
        break missingId;
      }

      id = R.id.subscribeSettingCancelBtn;
      MaterialButton subscribeSettingCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSettingCancelBtn == null) {
        break missingId;
      }

      id = R.id.subscribeSettingConfirmBtn;
      MaterialButton subscribeSettingConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSettingConfirmBtn == null) {
        break missingId;
      }

      // All four views are non-null here, matching the @NonNull field contracts.
      return new DialogSubscribeSettingBinding((ConstraintLayout) rootView, subscribeInputLayout,
          subscribeLinkUrlTiet, subscribeSettingCancelBtn, subscribeSettingConfirmBtn);
    }
    // Only reached by a break; the resource name makes the message readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
