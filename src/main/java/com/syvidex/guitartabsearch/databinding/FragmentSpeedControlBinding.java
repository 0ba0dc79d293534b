/*
 * Binds the speed control panel: a reset button, a view with the id line, a seek bar and a speed
 * text view, all under a RelativeLayout root. inflate builds fragment_speed_control, and bind
 * resolves the four children by id. It returns an instance only when all four are found, and
 * otherwise throws a NullPointerException with the name of the first missing id.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvidex.guitartabsearch.R;

public final class FragmentSpeedControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnResetSpeed;

  /**
   * Typed as plain View, so bind accepts a view of any class carrying this id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatSeekBar speedSlider;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Reached only from bind, once all four views have been found.
   */
  private FragmentSpeedControlBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnResetSpeed, @NonNull View line,
      @NonNull AppCompatSeekBar speedSlider, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.btnResetSpeed = btnResetSpeed;
    this.line = line;
    this.speedSlider = speedSlider;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root, not the parent, comes back. The parent still gives the root
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_speed_control, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Checked in order: reset button, line, seek bar, speed text. Only the first missing one is
    // reported.
    missingId: {
      id = R.id.btnResetSpeed;
      AppCompatButton btnResetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnResetSpeed == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.speedSlider;
      AppCompatSeekBar speedSlider = ViewBindings.findChildViewById(rootView, id);
      if (speedSlider == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a missing child is reported before a wrong root
      // type.
      return new FragmentSpeedControlBinding((RelativeLayout) rootView, btnResetSpeed, line,
          speedSlider, tvSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
