/*
 * Wraps the inflated newspaper_view_navigation_panel layout, whose root must be a ScrollView,
 * exposing twenty-eight descendants as typed final fields. inflate builds the tree and passes its
 * root to bind. bind finds every view by id in a fixed order and either returns a complete binding
 * or throws on the first id it cannot find. The class keeps no state beyond these references,
 * which are set once in the private constructor and never change.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

public final class NewspaperViewNavigationPanelBinding implements ViewBinding {
  /**
   * The root itself is not exposed as a separate field; callers reach it through getRoot().
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout actionView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backRight;

  /**
   * Declared as plain View, so bind accepts any view class under this id and cannot fail a cast
   * here; the same holds for pageViewSelected, statusDummy and textViewSelected.
   */
  @NonNull
  public final View bottomView;

  /**
   * This is the project's CalendarView from the view package, not android.widget.CalendarView; the
   * import decides which class the cast in bind checks.
   */
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final RelativeLayout exitPr;

  @NonNull
  public final TextView exitPrText;

  /**
   * The layout must declare a MaterialButton or a subclass under this id, or the cast in bind
   * throws ClassCastException.
   */
  @NonNull
  public final MaterialButton favorite;

  @NonNull
  public final ImageView font;

  @NonNull
  public final RelativeLayout fontContainer;

  @NonNull
  public final ImageView fontDecrease;

  @NonNull
  public final ImageView fontIncrease;

  @NonNull
  public final ImageView icPageView;

  @NonNull
  public final ImageView icTextView;

  @NonNull
  public final ImageView more;

  @NonNull
  public final FrameLayout pageViewButton;

  @NonNull
  public final View pageViewSelected;

  @NonNull
  public final ImageView radio;

  /**
   * The project's own SearchView from the search package, not the platform or AppCompat widget of
   * the same simple name.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final View statusDummy;

  @NonNull
  public final FrameLayout textViewButton;

  @NonNull
  public final View textViewSelected;

  @NonNull
  public final LinearLayout titlePhone;

  @NonNull
  public final RelativeLayout topTablet;

  @NonNull
  public final TextView txtPageView;

  @NonNull
  public final TextView txtTextView;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitlePhone;

  /**
   * Takes arguments in the same alphabetical order bind declares them; adding a view means keeping
   * the field, parameter, assignment and constructor call in step.
   */
  private NewspaperViewNavigationPanelBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout actionView, @NonNull ImageView back, @NonNull ImageView backRight,
      @NonNull View bottomView, @NonNull CalendarView calendarView, @NonNull RelativeLayout exitPr,
      @NonNull TextView exitPrText, @NonNull MaterialButton favorite, @NonNull ImageView font,
      @NonNull RelativeLayout fontContainer, @NonNull ImageView fontDecrease,
      @NonNull ImageView fontIncrease, @NonNull ImageView icPageView, @NonNull ImageView icTextView,
      @NonNull ImageView more, @NonNull FrameLayout pageViewButton, @NonNull View pageViewSelected,
      @NonNull ImageView radio, @NonNull SearchView search, @NonNull View statusDummy,
      @NonNull FrameLayout textViewButton, @NonNull View textViewSelected,
      @NonNull LinearLayout titlePhone, @NonNull RelativeLayout topTablet,
      @NonNull TextView txtPageView, @NonNull TextView txtTextView, @NonNull TextView txtTitle,
      @NonNull TextView txtTitlePhone) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.back = back;
    this.backRight = backRight;
    this.bottomView = bottomView;
    this.calendarView = calendarView;
    this.exitPr = exitPr;
    this.exitPrText = exitPrText;
    this.favorite = favorite;
    this.font = font;
    this.fontContainer = fontContainer;
    this.fontDecrease = fontDecrease;
    this.fontIncrease = fontIncrease;
    this.icPageView = icPageView;
    this.icTextView = icTextView;
    this.more = more;
    this.pageViewButton = pageViewButton;
    this.pageViewSelected = pageViewSelected;
    this.radio = radio;
    this.search = search;
    this.statusDummy = statusDummy;
    this.textViewButton = textViewButton;
    this.textViewSelected = textViewSelected;
    this.titlePhone = titlePhone;
    this.topTablet = topTablet;
    this.txtPageView = txtPageView;
    this.txtTextView = txtTextView;
    this.txtTitle = txtTitle;
    this.txtTitlePhone = txtTitlePhone;
  }

  /**
   * Narrows ViewBinding's View return type to the ScrollView root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewspaperViewNavigationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewspaperViewNavigationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root rather than parent, which
    // bind needs as its search root.
    View root = inflater.inflate(R.layout.newspaper_view_navigation_panel, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent.
    return bind(root);
  }

  /**
   * Runs the twenty-eight lookups top to bottom and stops at the first null, so only the earliest
   * missing id in this order is reported. For example, if both font and radio are absent, the
   * exception names font. Lookups cover only descendants of rootView, so ids such as back that
   * other layouts also use do not collide.
   */
  @NonNull
  public static NewspaperViewNavigationPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.actionView;
      RelativeLayout actionView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backRight;
      ImageView backRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backRight == null) {
        break missingId;
      }

      id = R.id.bottomView;
      // No cast on this lookup: it only has to be non-null.
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.exit_pr;
      RelativeLayout exitPr = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (exitPr == null) {
        break missingId;
      }

      id = R.id.exit_pr_text;
      TextView exitPrText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exitPrText == null) {
        break missingId;
      }

      id = R.id.favorite;
      MaterialButton favorite = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.font;
      ImageView font = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (font == null) {
        break missingId;
      }

      id = R.id.font_container;
      RelativeLayout fontContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fontContainer == null) {
        break missingId;
      }

      id = R.id.font_decrease;
      ImageView fontDecrease = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fontDecrease == null) {
        break missingId;
      }

      id = R.id.font_increase;
      ImageView fontIncrease = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fontIncrease == null) {
        break missingId;
      }

      id = R.id.icPageView;
      ImageView icPageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icPageView == null) {
        break missingId;
      }

      id = R.id.icTextView;
      ImageView icTextView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icTextView == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.page_view_button;
      FrameLayout pageViewButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageViewButton == null) {
        break missingId;
      }

      id = R.id.page_view_selected;
      View pageViewSelected = ViewBindings.findChildViewById(rootView, id);
      if (pageViewSelected == null) {
        break missingId;
      }

      id = R.id.radio;
      ImageView radio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.statusDummy;
      View statusDummy = ViewBindings.findChildViewById(rootView, id);
      if (statusDummy == null) {
        break missingId;
      }

      id = R.id.text_view_button;
      FrameLayout textViewButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (textViewButton == null) {
        break missingId;
      }

      id = R.id.text_view_selected;
      View textViewSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelected == null) {
        break missingId;
      }

      id = R.id.titlePhone;
      LinearLayout titlePhone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (titlePhone == null) {
        break missingId;
      }

      id = R.id.topTablet;
      RelativeLayout topTablet = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topTablet == null) {
        break missingId;
      }

      id = R.id.txtPageView;
      TextView txtPageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPageView == null) {
        break missingId;
      }

      id = R.id.txtTextView;
      TextView txtTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTextView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitlePhone;
      TextView txtTitlePhone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePhone == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a ScrollView but
      // has all children fails here with ClassCastException.
      return new NewspaperViewNavigationPanelBinding((ScrollView) rootView, actionView, back,
          backRight, bottomView, calendarView, exitPr, exitPrText, favorite, font, fontContainer,
          fontDecrease, fontIncrease, icPageView, icTextView, more, pageViewButton, pageViewSelected,
          radio, search, statusDummy, textViewButton, textViewSelected, titlePhone, topTablet,
          txtPageView, txtTextView, txtTitle, txtTitlePhone);
    }
    // id still holds the lookup that failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException, the same exception type the null check on
    // rootView uses in the single-root binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
