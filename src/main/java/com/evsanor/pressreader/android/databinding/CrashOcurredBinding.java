/*
 * Gives typed access to the dont_ask check box of a layout rooted in a LinearLayout. inflate
 * creates the layout and hands the root to bind. bind's one lookup either succeeds and produces
 * the binding or throws naming dont_ask.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class CrashOcurredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so a view of another class under dont_ask makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final CheckBox dontAsk;

  private CrashOcurredBinding(@NonNull LinearLayout rootView, @NonNull CheckBox dontAsk) {
    this.rootView = rootView;
    this.dontAsk = dontAsk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashOcurredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashOcurredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here; attaching, when requested, goes through addView below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.crash_ocurred, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashOcurredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dont_ask;
      CheckBox dontAsk = ViewBindings.findChildViewById(rootView, id);
      if (dontAsk == null) {
        break missingId;
      }

      return new CrashOcurredBinding((LinearLayout) rootView, dontAsk);
    }
    // Reached only when dont_ask is missing, so id always holds that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
