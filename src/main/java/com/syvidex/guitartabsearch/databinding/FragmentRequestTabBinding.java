/*
 * Inflates or binds the fragment_request_tab layout and keeps final references to a submit button,
 * three text inputs, their two TextInputLayouts, a LinearLayout and a toolbar under a
 * RelativeLayout root. The constructor is private, so instances come only from inflate or bind.
 * bind resolves eight children one after another and returns only when all exist. The first absent
 * child in the checked order ends the search and its resource name goes into a
 * NullPointerException, so with several ids absent only the earliest one is reported.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.syvidex.guitartabsearch.R;

public final class FragmentRequestTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnSubmitRequest;

  /**
   * inputArtistName and inputSongName are typed AppCompatEditText while inputExtraMsg is a
   * TextInputEditText; each lookup assigns to its declared type, so a layout element of an
   * incompatible class throws ClassCastException there.
   */
  @NonNull
  public final AppCompatEditText inputArtistName;

  @NonNull
  public final TextInputEditText inputExtraMsg;

  @NonNull
  public final AppCompatEditText inputSongName;

  /**
   * Bound from the resource id request_tab_content, which differs in form from this field name.
   */
  @NonNull
  public final LinearLayout requestTabContent;

  @NonNull
  public final TextInputLayout textLayoutArtist;

  @NonNull
  public final TextInputLayout textLayoutSongName;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRequestTabBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnSubmitRequest, @NonNull AppCompatEditText inputArtistName,
      @NonNull TextInputEditText inputExtraMsg, @NonNull AppCompatEditText inputSongName,
      @NonNull LinearLayout requestTabContent, @NonNull TextInputLayout textLayoutArtist,
      @NonNull TextInputLayout textLayoutSongName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmitRequest = btnSubmitRequest;
    this.inputArtistName = inputArtistName;
    this.inputExtraMsg = inputExtraMsg;
    this.inputSongName = inputSongName;
    this.requestTabContent = requestTabContent;
    this.textLayoutArtist = textLayoutArtist;
    this.textLayoutSongName = textLayoutSongName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_request_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field declaration order. For example, with inputExtraMsg and toolbar both
      // absent, the break at inputExtraMsg fires first, id stays R.id.inputExtraMsg, and toolbar
      // is never checked.
      id = R.id.btnSubmitRequest;
      MaterialButton btnSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRequest == null) {
        break missingId;
      }

      id = R.id.inputArtistName;
      AppCompatEditText inputArtistName = ViewBindings.findChildViewById(rootView, id);
      if (inputArtistName == null) {
        break missingId;
      }

      id = R.id.inputExtraMsg;
      TextInputEditText inputExtraMsg = ViewBindings.findChildViewById(rootView, id);
      if (inputExtraMsg == null) {
        break missingId;
      }

      id = R.id.inputSongName;
      AppCompatEditText inputSongName = ViewBindings.findChildViewById(rootView, id);
      if (inputSongName == null) {
        break missingId;
      }

      id = R.id.request_tab_content;
      LinearLayout requestTabContent = ViewBindings.findChildViewById(rootView, id);
      if (requestTabContent == null) {
        break missingId;
      }

      id = R.id.textLayoutArtist;
      TextInputLayout textLayoutArtist = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutArtist == null) {
        break missingId;
      }

      id = R.id.textLayoutSongName;
      TextInputLayout textLayoutSongName = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutSongName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every argument was checked non-null above, and the root must be a RelativeLayout for this
      // cast.
      return new FragmentRequestTabBinding((RelativeLayout) rootView, btnSubmitRequest,
          inputArtistName, inputExtraMsg, inputSongName, requestTabContent, textLayoutArtist,
          textLayoutSongName, toolbar);
    }
    // Resolves the id left by the failed step into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
