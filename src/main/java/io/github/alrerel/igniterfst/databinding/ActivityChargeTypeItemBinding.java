/*
 * Gives typed access to the image view and the two text views of the activity_charge_type_item
 * layout, whose root is a RelativeLayout. Callers get an instance from inflate, which inflates the
 * layout and hands its root to bind, or call bind on a root they already have; bind looks up every
 * child by ID and either returns a fully populated holder or throws.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityChargeTypeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView typePrice;

  @NonNull
  public final TextView typeTvPrice;

  private ActivityChargeTypeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull TextView typePrice, @NonNull TextView typeTvPrice) {
    this.rootView = rootView;
    this.iv = iv;
    this.typePrice = typePrice;
    this.typeTvPrice = typeTvPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view; attaching happens below only when asked, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_charge_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried, so only
    // the first missing view is reported; for example, if iv is found but type_price is not, the
    // message names type_price.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.type_price;
      TextView typePrice = ViewBindings.findChildViewById(rootView, id);
      if (typePrice == null) {
        break missingId;
      }

      id = R.id.type_tv_price;
      TextView typeTvPrice = ViewBindings.findChildViewById(rootView, id);
      if (typeTvPrice == null) {
        break missingId;
      }

      return new ActivityChargeTypeItemBinding((RelativeLayout) rootView, iv, typePrice,
          typeTvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
