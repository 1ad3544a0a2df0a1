/*
 * Binds one astar_line_item row: a LinearLayout root holding a check box, two images and two text
 * views. inflate creates the row and passes it to bind. bind looks up the five children by id in a
 * fixed order and builds the binding only when all of them are found. Otherwise it throws
 * NullPointerException naming the first id that was not found.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class AstarLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox lineChecked;

  @NonNull
  public final ImageView lineDataImg;

  @NonNull
  public final TextView lineDataName;

  @NonNull
  public final TextView lineDataSign;

  @NonNull
  public final ImageView lineSignalImg;

  private AstarLineItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox lineChecked,
      @NonNull ImageView lineDataImg, @NonNull TextView lineDataName,
      @NonNull TextView lineDataSign, @NonNull ImageView lineSignalImg) {
    this.rootView = rootView;
    this.lineChecked = lineChecked;
    this.lineDataImg = lineDataImg;
    this.lineDataName = lineDataName;
    this.lineDataSign = lineDataSign;
    this.lineSignalImg = lineSignalImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AstarLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AstarLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters, because the attach step is done separately below
    // when requested.
    View root = inflater.inflate(R.layout.astar_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AstarLineItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so the
    // code after the block knows which one to report. The check order decides the message: if both
    // lineData_img and lineSignal_img are missing, only lineData_img is named.
    missingId: {
      id = R.id.lineChecked;
      CheckBox lineChecked = ViewBindings.findChildViewById(rootView, id);
      if (lineChecked == null) {
        break missingId;
      }

      id = R.id.lineData_img;
      ImageView lineDataImg = ViewBindings.findChildViewById(rootView, id);
      if (lineDataImg == null) {
        break missingId;
      }

      id = R.id.lineData_name;
      TextView lineDataName = ViewBindings.findChildViewById(rootView, id);
      if (lineDataName == null) {
        break missingId;
      }

      id = R.id.lineData_sign;
      TextView lineDataSign = ViewBindings.findChildViewById(rootView, id);
      if (lineDataSign == null) {
        break missingId;
      }

      id = R.id.lineSignal_img;
      ImageView lineSignalImg = ViewBindings.findChildViewById(rootView, id);
      if (lineSignalImg == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new AstarLineItemBinding((LinearLayout) rootView, lineChecked, lineDataImg,
          lineDataName, lineDataSign, lineSignalImg);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the name rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
