/*
 * Binds the activity_astar_register layout, whose root is a LinearLayout, to typed references for
 * its register button, three text inputs, an image and two text labels. inflate produces the tree
 * and passes its root to bind, which checks each id in turn and constructs the holder only once
 * all seven are present; otherwise it throws, naming the first absent id.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityAstarRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText erPsw;

  @NonNull
  public final EditText erPswR;

  @NonNull
  public final EditText erUserName;

  @NonNull
  public final ImageView symbolR;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView welComeLoginR;

  /**
   * Three adjacent parameters are EditTexts, so bind's argument order alone keeps erPsw, erPswR
   * and erUserName from being swapped.
   */
  private ActivityAstarRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull EditText erPsw, @NonNull EditText erPswR, @NonNull EditText erUserName,
      @NonNull ImageView symbolR, @NonNull TextView tvLogin, @NonNull TextView welComeLoginR) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.erPsw = erPsw;
    this.erPswR = erPswR;
    this.erUserName = erUserName;
    this.symbolR = symbolR;
    this.tvLogin = tvLogin;
    this.welComeLoginR = welComeLoginR;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAstarRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAstarRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_astar_register, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAstarRegisterBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the throw with id left at that view's id; for example, if er_psw
    // and tv_login are both absent, er_psw is checked first and is the one named.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.er_psw;
      EditText erPsw = ViewBindings.findChildViewById(rootView, id);
      if (erPsw == null) {
        break missingId;
      }

      id = R.id.er_psw_r;
      EditText erPswR = ViewBindings.findChildViewById(rootView, id);
      if (erPswR == null) {
        break missingId;
      }

      id = R.id.er_user_name;
      EditText erUserName = ViewBindings.findChildViewById(rootView, id);
      if (erUserName == null) {
        break missingId;
      }

      id = R.id.symbolR;
      ImageView symbolR = ViewBindings.findChildViewById(rootView, id);
      if (symbolR == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.welComeLoginR;
      TextView welComeLoginR = ViewBindings.findChildViewById(rootView, id);
      if (welComeLoginR == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a root that is not a LinearLayout throws
      // ClassCastException here after all child lookups pass.
      return new ActivityAstarRegisterBinding((LinearLayout) rootView, btnRegister, erPsw, erPswR,
          erUserName, symbolR, tvLogin, welComeLoginR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
