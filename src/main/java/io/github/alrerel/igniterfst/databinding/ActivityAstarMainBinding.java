/*
 * Turns the activity_astar_main layout into a holder of typed view references: inflate builds the
 * view tree, optionally adds it to a parent, and passes the root to bind, which looks up each
 * required child by id and either builds the holder or throws. The root must be a ScrollView, and
 * that one object backs both getRoot and rootScrollView. The private constructor is reached only
 * from bind after every lookup succeeds, so a caller gets either a full set of non-null views or
 * an exception.
 */
package io.github.alrerel.igniterfst.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.alrerel.igniterfst.R;

public final class ActivityAstarMainBinding implements ViewBinding {
  /**
   * Same object as rootScrollView: bind passes the root, cast to ScrollView, into both constructor
   * slots.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView activityConfigImg;

  @NonNull
  public final TextView currentLine;

  @NonNull
  public final TextView demo;

  @NonNull
  public final TextView demo1;

  @NonNull
  public final ImageView ivWave;

  @NonNull
  public final ImageView ivWave1;

  @NonNull
  public final ImageView ivWave2;

  @NonNull
  public final RadioGroup kernelRadio;

  @NonNull
  public final TextView messageClose;

  @NonNull
  public final TextView messageShow;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final TextView messageTitleBack;

  @NonNull
  public final RadioButton radioSplit;

  @NonNull
  public final RadioButton radioTrojan;

  @NonNull
  public final RadioButton radioVless;

  /**
   * Taken from the root view itself rather than found by an id lookup, so it always equals what
   * getRoot returns.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final LinearLayout routeSelect;

  @NonNull
  public final Button startStopButton;

  @NonNull
  public final FrameLayout testClickArea;

  /**
   * Arguments are matched by position only, and seven of them are TextViews and four are
   * ImageViews, so swapping two same-typed arguments in bind would still compile but wire the
   * wrong views to the fields.
   */
  private ActivityAstarMainBinding(@NonNull ScrollView rootView,
      @NonNull ImageView activityConfigImg, @NonNull TextView currentLine, @NonNull TextView demo,
      @NonNull TextView demo1, @NonNull ImageView ivWave, @NonNull ImageView ivWave1,
      @NonNull ImageView ivWave2, @NonNull RadioGroup kernelRadio, @NonNull TextView messageClose,
      @NonNull TextView messageShow, @NonNull TextView messageTitle,
      @NonNull TextView messageTitleBack, @NonNull RadioButton radioSplit,
      @NonNull RadioButton radioTrojan, @NonNull RadioButton radioVless,
      @NonNull ScrollView rootScrollView, @NonNull LinearLayout routeSelect,
      @NonNull Button startStopButton, @NonNull FrameLayout testClickArea) {
    this.rootView = rootView;
    this.activityConfigImg = activityConfigImg;
    this.currentLine = currentLine;
    this.demo = demo;
    this.demo1 = demo1;
    this.ivWave = ivWave;
    this.ivWave1 = ivWave1;
    this.ivWave2 = ivWave2;
    this.kernelRadio = kernelRadio;
    this.messageClose = messageClose;
    this.messageShow = messageShow;
    this.messageTitle = messageTitle;
    this.messageTitleBack = messageTitleBack;
    this.radioSplit = radioSplit;
    this.radioTrojan = radioTrojan;
    this.radioVless = radioVless;
    this.rootScrollView = rootScrollView;
    this.routeSelect = routeSelect;
    this.startStopButton = startStopButton;
    this.testClickArea = testClickArea;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAstarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAstarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can create fitting layout params for the
    // root; with attachToRoot false the returned View is the layout's root, not the parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.activity_astar_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly; the one-argument inflate avoids this by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAstarMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below with id still holding that
    // view's id, so only a run where every lookup succeeds reaches the return. The order here
    // decides what gets reported: if both demo and ivWave are absent, the break happens at demo
    // and the message names demo.
    missingId: {
      id = R.id.activity_config_img;
      // findChildViewById searches beneath the root, not the root itself, and yields null when no
      // child carries the id.
      ImageView activityConfigImg = ViewBindings.findChildViewById(rootView, id);
      if (activityConfigImg == null) {
        break missingId;
      }

      id = R.id.currentLine;
      TextView currentLine = ViewBindings.findChildViewById(rootView, id);
      if (currentLine == null) {
        break missingId;
      }

      id = R.id.demo;
      TextView demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      id = R.id.demo1;
      TextView demo1 = ViewBindings.findChildViewById(rootView, id);
      if (demo1 == null) {
        break missingId;
      }

      id = R.id.iv_wave;
      ImageView ivWave = ViewBindings.findChildViewById(rootView, id);
      if (ivWave == null) {
        break missingId;
      }

      id = R.id.iv_wave_1;
      ImageView ivWave1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave1 == null) {
        break missingId;
      }

      id = R.id.iv_wave_2;
      ImageView ivWave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave2 == null) {
        break missingId;
      }

      id = R.id.kernel_radio;
      RadioGroup kernelRadio = ViewBindings.findChildViewById(rootView, id);
      if (kernelRadio == null) {
        break missingId;
      }

      id = R.id.message_close;
      TextView messageClose = ViewBindings.findChildViewById(rootView, id);
      if (messageClose == null) {
        break missingId;
      }

      id = R.id.message_show;
      TextView messageShow = ViewBindings.findChildViewById(rootView, id);
      if (messageShow == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.message_title_back;
      TextView messageTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleBack == null) {
        break missingId;
      }

      id = R.id.radio_split;
      RadioButton radioSplit = ViewBindings.findChildViewById(rootView, id);
      if (radioSplit == null) {
        break missingId;
      }

      id = R.id.radio_trojan;
      RadioButton radioTrojan = ViewBindings.findChildViewById(rootView, id);
      if (radioTrojan == null) {
        break missingId;
      }

      id = R.id.radio_vless;
      RadioButton radioVless = ViewBindings.findChildViewById(rootView, id);
      if (radioVless == null) {
        break missingId;
      }

      // Cast instead of looked up; a root that is not a ScrollView fails here with
      // ClassCastException, before routeSelect is checked.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.routeSelect;
      LinearLayout routeSelect = ViewBindings.findChildViewById(rootView, id);
      if (routeSelect == null) {
        break missingId;
      }

      id = R.id.startStopButton;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.testClickArea;
      FrameLayout testClickArea = ViewBindings.findChildViewById(rootView, id);
      if (testClickArea == null) {
        break missingId;
      }

      return new ActivityAstarMainBinding((ScrollView) rootView, activityConfigImg, currentLine,
          demo, demo1, ivWave, ivWave1, ivWave2, kernelRadio, messageClose, messageShow,
          messageTitle, messageTitleBack, radioSplit, radioTrojan, radioVless, rootScrollView,
          routeSelect, startStopButton, testClickArea);
    }
    // getResourceName maps the numeric id back to its package:type/entry name so the message is
    // readable; reaching this line always ends in an exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
