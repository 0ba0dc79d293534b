/*
 * Inflates or binds the fragment_scale layout and exposes two material buttons, a LinearLayout, a
 * FretboardView and a toolbar under a RelativeLayout root. The constructor is private, so
 * instances come only from the static methods, and both inflate overloads end in bind. bind
 * resolves the five children in order, so an instance exists only once all five are found and its
 * fields need no null checks.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syvidex.guitartabsearch.R;
import com.syvidex.guitartabsearch.view.view.FretboardView;

public final class FragmentScaleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnScale;

  @NonNull
  public final MaterialButton btnScaleTonic;

  @NonNull
  public final LinearLayout scaleLinearLayout;

  /**
   * Typed as FretboardView; the element with id scaleView must be that class or a subclass for the
   * lookup's assignment to succeed.
   */
  @NonNull
  public final FretboardView scaleView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentScaleBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnScale, @NonNull MaterialButton btnScaleTonic,
      @NonNull LinearLayout scaleLinearLayout, @NonNull FretboardView scaleView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnScale = btnScale;
    this.btnScaleTonic = btnScaleTonic;
    this.scaleLinearLayout = scaleLinearLayout;
    this.scaleView = scaleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scale, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException; the one-argument inflate avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if btnScaleTonic is missing, btnScale is found, id becomes
      // R.id.btnScaleTonic, the null check breaks out, and the exception names that id;
      // scaleLinearLayout, scaleView and toolbar are never looked up.
      id = R.id.btnScale;
      MaterialButton btnScale = ViewBindings.findChildViewById(rootView, id);
      if (btnScale == null) {
        break missingId;
      }

      id = R.id.btnScaleTonic;
      MaterialButton btnScaleTonic = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleTonic == null) {
        break missingId;
      }

      id = R.id.scaleLinearLayout;
      LinearLayout scaleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleLinearLayout == null) {
        break missingId;
      }

      id = R.id.scaleView;
      FretboardView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentScaleBinding((RelativeLayout) rootView, btnScale, btnScaleTonic,
          scaleLinearLayout, scaleView, toolbar);
    }
    // The exception carries the resource name rather than the raw number, so the missing element
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
