/*
 * Binds the activity_main_720 layout: four switches, five edit texts, an image and a button under
 * a ScrollView root that is also exposed as rootScrollView. inflate inflates the layout and hands
 * the root to bind. bind resolves every child by ID in alphabetical field order and either returns
 * a holder whose fields are all non-null or throws naming the first missing view. The fields are
 * final, so a holder keeps referring to the views from that one bind call.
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

public final class ActivityMain720Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All public fields are set once in the private constructor, and only bind calls it, so every
   * field refers to a view inside the tree returned by getRoot().
   */
  @NonNull
  public final Switch allowLanSwitch;

  @NonNull
  public final Switch clashSwitch;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Switch ipv6Switch;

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
  public final ScrollView rootScrollView;

  @NonNull
  public final Button startStopButton;

  @NonNull
  public final Switch verifySwitch;

  private ActivityMain720Binding(@NonNull ScrollView rootView, @NonNull Switch allowLanSwitch,
      @NonNull Switch clashSwitch, @NonNull ImageView imageView, @NonNull Switch ipv6Switch,
      @NonNull EditText passwordText, @NonNull EditText remoteAddrText,
      @NonNull EditText remotePortText, @NonNull EditText remoteServerRemarkText,
      @NonNull EditText remoteServerSNIText, @NonNull ScrollView rootScrollView,
      @NonNull Button startStopButton, @NonNull Switch verifySwitch) {
    this.rootView = rootView;
    this.allowLanSwitch = allowLanSwitch;
    this.clashSwitch = clashSwitch;
    this.imageView = imageView;
    this.ipv6Switch = ipv6Switch;
    this.passwordText = passwordText;
    this.remoteAddrText = remoteAddrText;
    this.remotePortText = remotePortText;
    this.remoteServerRemarkText = remoteServerRemarkText;
    this.remoteServerSNIText = remoteServerSNIText;
    this.rootScrollView = rootScrollView;
    this.startStopButton = startStopButton;
    this.verifySwitch = verifySwitch;
  }

  /**
   * Returns the same ScrollView that is stored in rootScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain720Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain720Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: parent, if given, only shapes the layout parameters, and
    // the addView below attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_720, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain720Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a null result breaks out of this labelled block,
    // skipping the constructor; reaching the return means all eleven lookups succeeded.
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

      // rootScrollView is the root itself, cast rather than looked up, so id still holds
      // remoteServerSNIText's ID at this point; a root that is not a ScrollView fails here with
      // ClassCastException.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.startStopButton;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.verifySwitch;
      Switch verifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (verifySwitch == null) {
        break missingId;
      }

      return new ActivityMain720Binding((ScrollView) rootView, allowLanSwitch, clashSwitch,
          imageView, ipv6Switch, passwordText, remoteAddrText, remotePortText,
          remoteServerRemarkText, remoteServerSNIText, rootScrollView, startStopButton, verifySwitch);
    }
    // Only the first missing view is reported: if remotePortText and verifySwitch were both
    // absent, the message would name remotePortText, because the lookups stop at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
