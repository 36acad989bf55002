/*
 * Binds the labeled_layout view tree: a LinearLayout root holding a label TextView, an EditText
 * for content and an error TextView. inflate creates the tree and always routes through bind. bind
 * resolves the three children by id in the order content, error, label, and throws on the first
 * one that is absent.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class LabeledLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor; each is guaranteed non-null because bind refuses to construct the
   * binding without it.
   */
  @NonNull
  public final EditText textContent;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textLabel;

  private LabeledLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText textContent,
      @NonNull TextView textError, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textError = textError;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabeledLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: with no parent, the root gets no layout parameters from one
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabeledLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.labeled_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabeledLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_content;
      EditText textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      return new LabeledLayoutBinding((LinearLayout) rootView, textContent, textError, textLabel);
    }
    // Converts the id left by the failed lookup into its resource name. For example, a missing
    // text_error gives a message ending in that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
