/*
 * Binds the activity_register_main layout: an image, three edit texts, a button and two text views
 * under a ScrollView root that is also exposed as rootScrollView. inflate inflates the layout and
 * passes the root to bind. bind looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first one that is absent, so a holder it returns never has a
 * null field.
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

public final class ActivityRegisterMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText passwordConfirmationText;

  @NonNull
  public final EditText passwordText;

  /**
   * The same object as the private rootView that getRoot() returns.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final Button startStopButton;

  @NonNull
  public final TextView toLogin;

  @NonNull
  public final EditText userNameText;

  @NonNull
  public final TextView welcomText;

  private ActivityRegisterMainBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull EditText passwordConfirmationText, @NonNull EditText passwordText,
      @NonNull ScrollView rootScrollView, @NonNull Button startStopButton,
      @NonNull TextView toLogin, @NonNull EditText userNameText, @NonNull TextView welcomText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.passwordConfirmationText = passwordConfirmationText;
    this.passwordText = passwordText;
    this.rootScrollView = rootScrollView;
    this.startStopButton = startStopButton;
    this.toLogin = toLogin;
    this.userNameText = userNameText;
    this.welcomText = welcomText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout parameters, and the separate
    // addView attaches when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_register_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterMainBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, and a null result breaks to the code after this block, which
    // reports id; for instance, with imageView and passwordConfirmationText present but
    // passwordText absent, the exception names passwordText and no later view is searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.passwordConfirmationText;
      EditText passwordConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmationText == null) {
        break missingId;
      }

      id = R.id.passwordText;
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      // Cast, not lookup: the root is the rootScrollView view itself, so id is left unchanged, and
      // a root that is not a ScrollView fails here with ClassCastException after the first three
      // lookups.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.startStopButton;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.toLogin;
      TextView toLogin = ViewBindings.findChildViewById(rootView, id);
      if (toLogin == null) {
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

      // Arguments follow the constructor's parameter order, and rootView and rootScrollView
      // receive the same object.
      return new ActivityRegisterMainBinding((ScrollView) rootView, imageView,
          passwordConfirmationText, passwordText, rootScrollView, startStopButton, toLogin,
          userNameText, welcomText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
