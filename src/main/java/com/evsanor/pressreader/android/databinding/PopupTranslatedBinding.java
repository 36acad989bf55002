/*
 * Binds the popup_translated layout to typed, non-null references for nine views below a
 * LinearLayoutCompat root. Both inflate overloads build the tree from R.layout.popup_translated
 * and pass its root to bind, so every path ends in bind. bind looks up each child ID in a fixed
 * order and constructs the binding only when all nine are found. If any lookup returns null, it
 * throws a NullPointerException naming the first absent ID rather than returning a partial
 * binding. All fields are final and point into the tree that getRoot returns.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evsanor.pressreader.android.R;

public final class PopupTranslatedBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot with its concrete LinearLayoutCompat type. bind obtains it
   * by casting the view it is given, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout autoTranslateContainer;

  @NonNull
  public final AppCompatTextView autoTranslateFromToTextView;

  @NonNull
  public final SwitchMaterial autoTranslateSwitch;

  @NonNull
  public final AppCompatTextView autoTranslateTextView;

  @NonNull
  public final AppCompatTextView disclaimerTextView;

  @NonNull
  public final ConstraintLayout translatedIntoContainer;

  @NonNull
  public final AppCompatImageView translatedIntoImageView;

  @NonNull
  public final AppCompatTextView translatedIntoLanguageTextView;

  @NonNull
  public final AppCompatTextView translatedIntoTextView;

  /**
   * Private, so only bind creates instances, and only after every reference has been checked for
   * null. The constructor stores the views without further checks.
   */
  private PopupTranslatedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout autoTranslateContainer,
      @NonNull AppCompatTextView autoTranslateFromToTextView,
      @NonNull SwitchMaterial autoTranslateSwitch, @NonNull AppCompatTextView autoTranslateTextView,
      @NonNull AppCompatTextView disclaimerTextView,
      @NonNull ConstraintLayout translatedIntoContainer,
      @NonNull AppCompatImageView translatedIntoImageView,
      @NonNull AppCompatTextView translatedIntoLanguageTextView,
      @NonNull AppCompatTextView translatedIntoTextView) {
    this.rootView = rootView;
    this.autoTranslateContainer = autoTranslateContainer;
    this.autoTranslateFromToTextView = autoTranslateFromToTextView;
    this.autoTranslateSwitch = autoTranslateSwitch;
    this.autoTranslateTextView = autoTranslateTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.translatedIntoContainer = translatedIntoContainer;
    this.translatedIntoImageView = translatedIntoImageView;
    this.translatedIntoLanguageTextView = translatedIntoLanguageTextView;
    this.translatedIntoTextView = translatedIntoTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTranslatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTranslatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout root itself
    // and not the parent, and parent only supplies layout parameters. Attaching is done afterwards
    // by addView. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.popup_translated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTranslatedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the ID that was not
    // found and control falls through to the error code below. Reaching the return means all nine
    // views exist.
    missingId: {
      id = R.id.auto_translate_container;
      ConstraintLayout autoTranslateContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateContainer == null) {
        break missingId;
      }

      id = R.id.auto_translate_from_to_text_view;
      AppCompatTextView autoTranslateFromToTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateFromToTextView == null) {
        break missingId;
      }

      id = R.id.auto_translate_switch;
      SwitchMaterial autoTranslateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateSwitch == null) {
        break missingId;
      }

      id = R.id.auto_translate_text_view;
      AppCompatTextView autoTranslateTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslateTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text_view;
      AppCompatTextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.translated_into_container;
      ConstraintLayout translatedIntoContainer = ViewBindings.findChildViewById(rootView, id);
      if (translatedIntoContainer == null) {
        break missingId;
      }

      id = R.id.translated_into_image_view;
      AppCompatImageView translatedIntoImageView = ViewBindings.findChildViewById(rootView, id);
      if (translatedIntoImageView == null) {
        break missingId;
      }

      id = R.id.translated_into_language_text_view;
      AppCompatTextView translatedIntoLanguageTextView = ViewBindings.findChildViewById(rootView, id);
      if (translatedIntoLanguageTextView == null) {
        break missingId;
      }

      id = R.id.translated_into_text_view;
      AppCompatTextView translatedIntoTextView = ViewBindings.findChildViewById(rootView, id);
      if (translatedIntoTextView == null) {
        break missingId;
      }

      return new PopupTranslatedBinding((LinearLayoutCompat) rootView, autoTranslateContainer,
          autoTranslateFromToTextView, autoTranslateSwitch, autoTranslateTextView,
          disclaimerTextView, translatedIntoContainer, translatedIntoImageView,
          translatedIntoLanguageTextView, translatedIntoTextView);
    }
    // getResourceName turns the integer ID into its full resource name, so the message shows the
    // ID's name rather than a number. If the layout lacked both the switch and the disclaimer,
    // only the switch ID is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
