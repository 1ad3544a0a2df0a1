/*
 * Binds the activity_charge layout, rooted in a LinearLayout, to references for three buttons,
 * eight text views and one image. inflate creates the tree and passes its root to bind, which
 * looks up all twelve children by id in a fixed order; the private constructor runs only when each
 * lookup returns a view, and otherwise bind throws naming the first missing id. The fields are
 * final and set once, so the holder never changes after bind returns.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCharge1;

  @NonNull
  public final Button btnCharge2;

  @NonNull
  public final Button btnCharge3;

  @NonNull
  public final TextView charge1;

  @NonNull
  public final TextView charge2;

  @NonNull
  public final TextView charge3;

  @NonNull
  public final TextView charge4;

  @NonNull
  public final TextView charge5;

  @NonNull
  public final TextView chargeActMess;

  @NonNull
  public final ImageView chargeImageView;

  @NonNull
  public final TextView chargeTitle1;

  @NonNull
  public final TextView chargeTitle2;

  /**
   * Parameters are matched purely by position; with three Buttons and eight TextViews in the list,
   * swapping two of the same type in bind compiles yet binds the wrong view, for example the
   * charge_2 view ending up in the charge3 field.
   */
  private ActivityChargeBinding(@NonNull LinearLayout rootView, @NonNull Button btnCharge1,
      @NonNull Button btnCharge2, @NonNull Button btnCharge3, @NonNull TextView charge1,
      @NonNull TextView charge2, @NonNull TextView charge3, @NonNull TextView charge4,
      @NonNull TextView charge5, @NonNull TextView chargeActMess, @NonNull ImageView chargeImageView,
      @NonNull TextView chargeTitle1, @NonNull TextView chargeTitle2) {
    this.rootView = rootView;
    this.btnCharge1 = btnCharge1;
    this.btnCharge2 = btnCharge2;
    this.btnCharge3 = btnCharge3;
    this.charge1 = charge1;
    this.charge2 = charge2;
    this.charge3 = charge3;
    this.charge4 = charge4;
    this.charge5 = charge5;
    this.chargeActMess = chargeActMess;
    this.chargeImageView = chargeImageView;
    this.chargeTitle1 = chargeTitle1;
    this.chargeTitle2 = chargeTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is always the layout root that bind expects; the
    // parent, when given, only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_charge, parent, false);
    // Calling this with attachToParent true and a null parent fails with a NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Every lookup sets id first, so a break leaves it naming the failed view; with both charge_3
    // and chargeTitle1 absent, charge_3 is reached first and is the one in the message.
    missingId: {
      id = R.id.btn_charge_1;
      // findChildViewById looks only below the root and returns null for an absent id, which is
      // what drives each break.
      Button btnCharge1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCharge1 == null) {
        break missingId;
      }

      id = R.id.btn_charge_2;
      Button btnCharge2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCharge2 == null) {
        break missingId;
      }

      id = R.id.btn_charge_3;
      Button btnCharge3 = ViewBindings.findChildViewById(rootView, id);
      if (btnCharge3 == null) {
        break missingId;
      }

      id = R.id.charge_1;
      TextView charge1 = ViewBindings.findChildViewById(rootView, id);
      if (charge1 == null) {
        break missingId;
      }

      id = R.id.charge_2;
      TextView charge2 = ViewBindings.findChildViewById(rootView, id);
      if (charge2 == null) {
        break missingId;
      }

      id = R.id.charge_3;
      TextView charge3 = ViewBindings.findChildViewById(rootView, id);
      if (charge3 == null) {
        break missingId;
      }

      id = R.id.charge_4;
      TextView charge4 = ViewBindings.findChildViewById(rootView, id);
      if (charge4 == null) {
        break missingId;
      }

      id = R.id.charge_5;
      TextView charge5 = ViewBindings.findChildViewById(rootView, id);
      if (charge5 == null) {
        break missingId;
      }

      id = R.id.charge_act_mess;
      TextView chargeActMess = ViewBindings.findChildViewById(rootView, id);
      if (chargeActMess == null) {
        break missingId;
      }

      id = R.id.chargeImageView;
      ImageView chargeImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargeImageView == null) {
        break missingId;
      }

      id = R.id.chargeTitle1;
      TextView chargeTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitle1 == null) {
        break missingId;
      }

      id = R.id.chargeTitle2;
      TextView chargeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (chargeTitle2 == null) {
        break missingId;
      }

      // Casting the root happens last, so a non-LinearLayout root surfaces as ClassCastException
      // only after all twelve children are found.
      return new ActivityChargeBinding((LinearLayout) rootView, btnCharge1, btnCharge2, btnCharge3,
          charge1, charge2, charge3, charge4, charge5, chargeActMess, chargeImageView, chargeTitle1,
          chargeTitle2);
    }
    // Reaching this point means a lookup failed; getResourceName converts id into a readable
    // package:type/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
