/*
 * Binds the views of the activity_login_main layout: an image, two edit texts, a button and two
 * text views, all under a ScrollView root. inflate creates the tree and passes its root to bind.
 * bind looks up each required view by ID in a fixed order and stops at the first absent one,
 * throwing with that view's resource name. The root itself is also published as rootScrollView.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityLoginMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final Button startStopButton;

  @NonNull
  public final TextView toRegister;

  @NonNull
  public final EditText userNameText;

  @NonNull
  public final TextView welcomText;

  private ActivityLoginMainBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull EditText passwordText, @NonNull ScrollView rootScrollView,
      @NonNull Button startStopButton, @NonNull TextView toRegister,
      @NonNull EditText userNameText, @NonNull TextView welcomText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.passwordText = passwordText;
    this.rootScrollView = rootScrollView;
    this.startStopButton = startStopButton;
    this.toRegister = toRegister;
    this.userNameText = userNameText;
    this.welcomText = welcomText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then attached separately with addView, so the root gets
    // layout parameters from parent either way; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_login_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginMainBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break leaves the block it still holds the ID
    // whose view was missing; for example, if imageView and passwordText resolve but
    // startStopButton does not, the thrown message names startStopButton.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.passwordText;
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      // rootScrollView is the root itself, so it is cast rather than looked up and id is not
      // changed for it; a root that is not a ScrollView throws ClassCastException here, before the
      // later lookups run.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.startStopButton;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.toRegister;
      TextView toRegister = ViewBindings.findChildViewById(rootView, id);
      if (toRegister == null) {
        break missingId;
      }

      id = R.id.userNameText;
      EditText userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.welcomText;
      TextView welcomText = ViewBindings.findChildViewById(rootView, id);
      if (welcomText == null) {
        break missingId;
      }

      // rootView and rootScrollView receive the same object, so getRoot() and rootScrollView
      // return one view.
      return new ActivityLoginMainBinding((ScrollView) rootView, imageView, passwordText,
          rootScrollView, startStopButton, toRegister, userNameText, welcomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
