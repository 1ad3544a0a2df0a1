/*
 * Binds the dialog_loading layout: a RelativeLayout root holding a message text view and a
 * ContentLoadingProgressBar. inflate builds the tree, and bind finds both children by id before
 * constructing the binding. If either child is absent, bind throws with that child's resource name
 * instead of returning a partly filled object.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogLoadingMsgTv;

  @NonNull
  public final ContentLoadingProgressBar dialogLoadingPb;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogLoadingMsgTv,
      @NonNull ContentLoadingProgressBar dialogLoadingPb) {
    this.rootView = rootView;
    this.dialogLoadingMsgTv = dialogLoadingMsgTv;
    this.dialogLoadingPb = dialogLoadingPb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the result is a detached tree the caller can hand to a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is message, then progress bar. When both are missing, the error names
    // dialogLoadingMsgTv, because the break happens at the first null.
    missingId: {
      id = R.id.dialogLoadingMsgTv;
      TextView dialogLoadingMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoadingMsgTv == null) {
        break missingId;
      }

      id = R.id.dialogLoadingPb;
      ContentLoadingProgressBar dialogLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoadingPb == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException.
      return new DialogLoadingBinding((RelativeLayout) rootView, dialogLoadingMsgTv,
          dialogLoadingPb);
    }
    // At this point id is the id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
