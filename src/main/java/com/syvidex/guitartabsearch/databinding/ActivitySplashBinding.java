/*
 * Binds activity_splash to typed fields. inflate creates the view tree and hands it to bind. bind
 * requires a FrameLayout with id mFlAdContainer under a LinearLayout root and throws otherwise.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mFlAdContainer;

  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mFlAdContainer) {
    this.rootView = rootView;
    this.mFlAdContainer = mFlAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The only required child; if it is absent, the break leads straight to the exception.
      id = R.id.mFlAdContainer;
      FrameLayout mFlAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mFlAdContainer == null) {
        break missingId;
      }

      // ClassCastException here if the layout's root is not a LinearLayout.
      return new ActivitySplashBinding((LinearLayout) rootView, mFlAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, package included.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
