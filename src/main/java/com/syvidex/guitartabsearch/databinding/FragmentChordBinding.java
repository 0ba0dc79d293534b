/*
 * Gives typed access to the twelve child views of the chord fragment layout under its
 * CoordinatorLayout root: a grid and four lists, a controls container, a switch, a toolbar and
 * four text views. inflate creates the layout's root detached, attaches it only on request, and
 * passes it to bind. bind finds each child by id in a fixed order. It either returns a fully
 * populated instance or throws naming the first id it could not find.
 */
package com.syvidex.guitartabsearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.syvidex.guitartabsearch.R;

public final class FragmentChordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView chordsGrid;

  @NonNull
  public final RelativeLayout controls;

  @NonNull
  public final RecyclerView listAdds;

  @NonNull
  public final RecyclerView listBass;

  @NonNull
  public final RecyclerView listChords;

  @NonNull
  public final RecyclerView listTonic;

  @NonNull
  public final SwitchMaterial switchAdd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvBass;

  @NonNull
  public final TextView tvChord;

  @NonNull
  public final TextView tvTonic;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentChordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView chordsGrid, @NonNull RelativeLayout controls,
      @NonNull RecyclerView listAdds, @NonNull RecyclerView listBass,
      @NonNull RecyclerView listChords, @NonNull RecyclerView listTonic,
      @NonNull SwitchMaterial switchAdd, @NonNull Toolbar toolbar, @NonNull TextView tvAdd,
      @NonNull TextView tvBass, @NonNull TextView tvChord, @NonNull TextView tvTonic) {
    this.rootView = rootView;
    this.chordsGrid = chordsGrid;
    this.controls = controls;
    this.listAdds = listAdds;
    this.listBass = listBass;
    this.listChords = listChords;
    this.listTonic = listTonic;
    this.switchAdd = switchAdd;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
    this.tvBass = tvBass;
    this.tvChord = tvChord;
    this.tvTonic = tvTonic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root instead of the parent; attaching
    // happens below if requested.
    View root = inflater.inflate(R.layout.fragment_chord, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order written. If switchAdd and tvTonic are both absent, the break comes
    // at switchAdd with id equal to R.id.switchAdd, and tvTonic is never searched. Adding
    // switchAdd back to the layout would then expose tvTonic as the next missing id.
    missingId: {
      id = R.id.chordsGrid;
      RecyclerView chordsGrid = ViewBindings.findChildViewById(rootView, id);
      if (chordsGrid == null) {
        break missingId;
      }

      id = R.id.controls;
      RelativeLayout controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.listAdds;
      RecyclerView listAdds = ViewBindings.findChildViewById(rootView, id);
      if (listAdds == null) {
        break missingId;
      }

      id = R.id.listBass;
      RecyclerView listBass = ViewBindings.findChildViewById(rootView, id);
      if (listBass == null) {
        break missingId;
      }

      id = R.id.listChords;
      RecyclerView listChords = ViewBindings.findChildViewById(rootView, id);
      if (listChords == null) {
        break missingId;
      }

      id = R.id.listTonic;
      RecyclerView listTonic = ViewBindings.findChildViewById(rootView, id);
      if (listTonic == null) {
        break missingId;
      }

      id = R.id.switchAdd;
      SwitchMaterial switchAdd = ViewBindings.findChildViewById(rootView, id);
      if (switchAdd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvBass;
      TextView tvBass = ViewBindings.findChildViewById(rootView, id);
      if (tvBass == null) {
        break missingId;
      }

      id = R.id.tvChord;
      TextView tvChord = ViewBindings.findChildViewById(rootView, id);
      if (tvChord == null) {
        break missingId;
      }

      id = R.id.tvTonic;
      TextView tvTonic = ViewBindings.findChildViewById(rootView, id);
      if (tvTonic == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast throws ClassCastException for
      // a root that is not a CoordinatorLayout.
      return new FragmentChordBinding((CoordinatorLayout) rootView, chordsGrid, controls, listAdds,
          listBass, listChords, listTonic, switchAdd, toolbar, tvAdd, tvBass, tvChord, tvTonic);
    }
    // Resolves the id left by the failed lookup to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException even though no null is dereferenced, so
    // callers catching it find the missing id in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
