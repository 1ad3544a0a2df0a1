/*
 * Binds a card layout for one row, exposing its checkbox and two text views as final fields.
 * inflate builds the view tree and defers to bind, which resolves the three children in a fixed
 * order and fails on the first one absent. The card root is kept privately and returned by
 * getRoot.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import io.github.alrerel.igniterfst.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCheckBox serverCb;

  @NonNull
  public final TextView serverRemarkTv;

  @NonNull
  public final TextView serverSpeed;

  private ItemServerBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCheckBox serverCb,
      @NonNull TextView serverRemarkTv, @NonNull TextView serverSpeed) {
    this.rootView = rootView;
    this.serverCb = serverCb;
    this.serverRemarkTv = serverRemarkTv;
    this.serverSpeed = serverSpeed;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive the root's layout parameters from, and
    // the row is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.serverCb;
      MaterialCheckBox serverCb = ViewBindings.findChildViewById(rootView, id);
      if (serverCb == null) {
        break missingId;
      }

      id = R.id.serverRemarkTv;
      TextView serverRemarkTv = ViewBindings.findChildViewById(rootView, id);
      if (serverRemarkTv == null) {
        break missingId;
      }

      // Reaching this lookup means both serverCb and serverRemarkTv were found. If server_speed is
      // absent, id still holds its value, so the exception names server_speed.
      id = R.id.server_speed;
      TextView serverSpeed = ViewBindings.findChildViewById(rootView, id);
      if (serverSpeed == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other view type makes this cast throw
      // ClassCastException.
      return new ItemServerBinding((MaterialCardView) rootView, serverCb, serverRemarkTv,
          serverSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
