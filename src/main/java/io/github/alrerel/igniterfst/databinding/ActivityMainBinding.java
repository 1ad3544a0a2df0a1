/*
 * Binds the activity_main layout: four switches, five edit texts, an image and a button inside a
 * ScrollView root, which is also exposed as oldrootScrollView. inflate inflates the layout and
 * hands the root to bind. bind resolves each child by ID in a fixed order and either builds a
 * holder with every field set or throws a NullPointerException naming the first ID it could not
 * find.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Switch allowLanSwitch;

  @NonNull
  public final Switch clashSwitch;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Switch ipv6Switch;

  /**
   * Refers to the same ScrollView as rootView and getRoot(), not to a separate child.
   */
  @NonNull
  public final ScrollView oldrootScrollView;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final EditText remoteAddrText;

  @NonNull
  public final EditText remotePortText;

  @NonNull
  public final EditText remoteServerRemarkText;

  @NonNull
  public final EditText remoteServerSNIText;

  @NonNull
  public final Button startStopButton;

  @NonNull
  public final Switch verifySwitch;

  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull Switch allowLanSwitch,
      @NonNull Switch clashSwitch, @NonNull ImageView imageView, @NonNull Switch ipv6Switch,
      @NonNull ScrollView oldrootScrollView, @NonNull EditText passwordText,
      @NonNull EditText remoteAddrText, @NonNull EditText remotePortText,
      @NonNull EditText remoteServerRemarkText, @NonNull EditText remoteServerSNIText,
      @NonNull Button startStopButton, @NonNull Switch verifySwitch) {
    this.rootView = rootView;
    this.allowLanSwitch = allowLanSwitch;
    this.clashSwitch = clashSwitch;
    this.imageView = imageView;
    this.ipv6Switch = ipv6Switch;
    this.oldrootScrollView = oldrootScrollView;
    this.passwordText = passwordText;
    this.remoteAddrText = remoteAddrText;
    this.remotePortText = remotePortText;
    this.remoteServerRemarkText = remoteServerRemarkText;
    this.remoteServerSNIText = remoteServerSNIText;
    this.startStopButton = startStopButton;
    this.verifySwitch = verifySwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters and never attaches; attaching is done by
    // addView when attachToParent is true, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Before every lookup id is set to the ID being searched, and a missing view breaks out of
    // this block so the code after it can report that id; for example, if imageView is absent the
    // block is left at its check and the message names imageView, without ipv6Switch or any later
    // view being searched.
    missingId: {
      id = R.id.allowLanSwitch;
      Switch allowLanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowLanSwitch == null) {
        break missingId;
      }

      id = R.id.clashSwitch;
      Switch clashSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clashSwitch == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ipv6Switch;
      Switch ipv6Switch = ViewBindings.findChildViewById(rootView, id);
      if (ipv6Switch == null) {
        break missingId;
      }

      // Obtained by casting the root instead of by lookup, so this step never breaks out; it does
      // throw ClassCastException if the root is not a ScrollView, and that happens only after the
      // first four lookups have run.
      ScrollView oldrootScrollView = (ScrollView) rootView;

      id = R.id.passwordText;
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.remoteAddrText;
      EditText remoteAddrText = ViewBindings.findChildViewById(rootView, id);
      if (remoteAddrText == null) {
        break missingId;
      }

      id = R.id.remotePortText;
      EditText remotePortText = ViewBindings.findChildViewById(rootView, id);
      if (remotePortText == null) {
        break missingId;
      }

      id = R.id.remoteServerRemarkText;
      EditText remoteServerRemarkText = ViewBindings.findChildViewById(rootView, id);
      if (remoteServerRemarkText == null) {
        break missingId;
      }

      id = R.id.remoteServerSNIText;
      EditText remoteServerSNIText = ViewBindings.findChildViewById(rootView, id);
      if (remoteServerSNIText == null) {
        break missingId;
      }

      id = R.id.startStopButton;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      // verifySwitch is the last required view; once it resolves, every field of the holder is
      // known to be non-null.
      id = R.id.verifySwitch;
      Switch verifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (verifySwitch == null) {
        break missingId;
      }

      // oldrootScrollView is the same object as the root.
      return new ActivityMainBinding((ScrollView) rootView, allowLanSwitch, clashSwitch, imageView,
          ipv6Switch, oldrootScrollView, passwordText, remoteAddrText, remotePortText,
          remoteServerRemarkText, remoteServerSNIText, startStopButton, verifySwitch);
    }
    // Reached only through a break: getResourceName converts the stored numeric ID into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
