/*
 * Holds typed references to the views of the book_details layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and passes its root to bind, which looks up each
 * view by ID in a fixed order inside one labelled block. A missing required view breaks out of the
 * block, and the last ID stored names it in a NullPointerException. barrier and sampleContainer
 * are stored without a check and may be null; every other field is non-null once bind returns.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView;
import com.evsanor.pressreader.android.core.cobranding.presentation.HotZoneLogoView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class BookDetailsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  private final CoordinatorLayout rootView;

  /**
   * These public final fields are set once by the private constructor, from the views bind found.
   */
  public final Flow authorsFlow;

  /**
   * May be null, because bind stores whatever its lookup returns without checking it.
   */
  public final Barrier barrier;

  public final TextView bookDescription;

  public final TextView bookDescriptionTextView;

  public final RecyclerView bookDetailsRecyclerView;

  public final NestedScrollView bookDetailsScrollView;

  public final ImageView bookDetailsThumbnail;

  public final TextView bookDetailsThumbnailAuthor;

  public final AppCompatTextView bookDetailsThumbnailTitle;

  public final LoadingStatusView bookLoadingStatusView;

  public final AppCompatTextView bookSubtitleTextView;

  public final AppCompatTextView bookTitleTextView;

  public final CoBrandingBannerView coBrandingBannerView;

  /**
   * An inner ConstraintLayout found by ID under the root, not the root itself.
   */
  public final ConstraintLayout constraintContainer;

  public final DownloadProgressView downloadProgress;

  public final TextView expansionTextView;

  public final Flow genresFlow;

  public final MaterialButton getBookButton;

  public final HotZoneLogoView hotzoneLogoView;

  public final ProgressBar moreBooksProgressBar;

  public final RecyclerView moreBooksRecyclerView;

  public final MaterialButton sampleButton;

  /**
   * Like barrier, this may be null, so code that uses it must check first.
   */
  public final FrameLayout sampleContainer;

  public final View separator;

  public final View separator2;

  public final Flow seriesFlow;

  public final Toolbar toolbar;

  public final TextView toolbarSubtitleTextView;

  public final TextView toolbarTitleTextView;

  /**
   * Private, so instances come only from bind, which has already checked the required views.
   */
  private BookDetailsBinding(CoordinatorLayout rootView, Flow authorsFlow,
      Barrier barrier, TextView bookDescription,
      TextView bookDescriptionTextView, RecyclerView bookDetailsRecyclerView,
      NestedScrollView bookDetailsScrollView, ImageView bookDetailsThumbnail,
      TextView bookDetailsThumbnailAuthor,
      AppCompatTextView bookDetailsThumbnailTitle,
      LoadingStatusView bookLoadingStatusView,
      AppCompatTextView bookSubtitleTextView, AppCompatTextView bookTitleTextView,
      CoBrandingBannerView coBrandingBannerView,
      ConstraintLayout constraintContainer,
      DownloadProgressView downloadProgress, TextView expansionTextView,
      Flow genresFlow, MaterialButton getBookButton,
      HotZoneLogoView hotzoneLogoView, ProgressBar moreBooksProgressBar,
      RecyclerView moreBooksRecyclerView, MaterialButton sampleButton,
      FrameLayout sampleContainer, View separator, View separator2,
      Flow seriesFlow, Toolbar toolbar,
      TextView toolbarSubtitleTextView, TextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.authorsFlow = authorsFlow;
    this.barrier = barrier;
    this.bookDescription = bookDescription;
    this.bookDescriptionTextView = bookDescriptionTextView;
    this.bookDetailsRecyclerView = bookDetailsRecyclerView;
    this.bookDetailsScrollView = bookDetailsScrollView;
    this.bookDetailsThumbnail = bookDetailsThumbnail;
    this.bookDetailsThumbnailAuthor = bookDetailsThumbnailAuthor;
    this.bookDetailsThumbnailTitle = bookDetailsThumbnailTitle;
    this.bookLoadingStatusView = bookLoadingStatusView;
    this.bookSubtitleTextView = bookSubtitleTextView;
    this.bookTitleTextView = bookTitleTextView;
    this.coBrandingBannerView = coBrandingBannerView;
    this.constraintContainer = constraintContainer;
    this.downloadProgress = downloadProgress;
    this.expansionTextView = expansionTextView;
    this.genresFlow = genresFlow;
    this.getBookButton = getBookButton;
    this.hotzoneLogoView = hotzoneLogoView;
    this.moreBooksProgressBar = moreBooksProgressBar;
    this.moreBooksRecyclerView = moreBooksRecyclerView;
    this.sampleButton = sampleButton;
    this.sampleContainer = sampleContainer;
    this.separator = separator;
    this.separator2 = separator2;
    this.seriesFlow = seriesFlow;
    this.toolbar = toolbar;
    this.toolbarSubtitleTextView = toolbarSubtitleTextView;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  /**
   * Returns the same CoordinatorLayout that was passed to bind.
   */
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container.
   */
  public static BookDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BookDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent generate LayoutParams for the
    // root. The root is then added by hand only when attachToParent is true. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.book_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BookDetailsBinding bind(View rootView) {
    // Holds the ID of the current lookup. Because it is set before each required lookup, after a
    // break it names the first missing view in lookup order. For example, if both book_description
    // and toolbar are absent, the message names book_description, because its check comes first.
    int id;
    // The labelled block lets any failed check jump straight to the error code below, while the
    // successful path returns from inside the block.
    missingId: {
      id = R.id.authors_flow;
      // Each lookup searches under rootView for the ID and gets null when nothing matches, which
      // is what the checks test.
      Flow authorsFlow = ViewBindings.findChildViewById(rootView, id);
      if (authorsFlow == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);

      // From here the same steps repeat: set id, look up, break on null. Reordering them changes
      // which ID is reported when several views are absent.
      id = R.id.book_description;
      TextView bookDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookDescription == null) {
        break missingId;
      }

      id = R.id.book_description_text_view;
      TextView bookDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.book_details_recycler_view;
      // This list and moreBooksRecyclerView are separate lookups. bind sets no adapter or layout
      // manager on either.
      RecyclerView bookDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.book_details_scroll_view;
      NestedScrollView bookDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.book_details_thumbnail;
      ImageView bookDetailsThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsThumbnail == null) {
        break missingId;
      }

      id = R.id.book_details_thumbnail_author;
      TextView bookDetailsThumbnailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsThumbnailAuthor == null) {
        break missingId;
      }

      id = R.id.book_details_thumbnail_title;
      AppCompatTextView bookDetailsThumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookDetailsThumbnailTitle == null) {
        break missingId;
      }

      id = R.id.book_loading_status_view;
      LoadingStatusView bookLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (bookLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.book_subtitle_text_view;
      AppCompatTextView bookSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.book_title_text_view;
      AppCompatTextView bookTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bookTitleTextView == null) {
        break missingId;
      }

      id = R.id.coBrandingBannerView;
      CoBrandingBannerView coBrandingBannerView = ViewBindings.findChildViewById(rootView, id);
      if (coBrandingBannerView == null) {
        break missingId;
      }

      id = R.id.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = R.id.download_progress;
      // The lookup's generic return type makes this assignment a cast. A view of another type
      // under this ID throws ClassCastException instead of being reported as missing.
      DownloadProgressView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.expansion_text_view;
      TextView expansionTextView = ViewBindings.findChildViewById(rootView, id);
      if (expansionTextView == null) {
        break missingId;
      }

      id = R.id.genres_flow;
      Flow genresFlow = ViewBindings.findChildViewById(rootView, id);
      if (genresFlow == null) {
        break missingId;
      }

      id = R.id.get_book_button;
      MaterialButton getBookButton = ViewBindings.findChildViewById(rootView, id);
      if (getBookButton == null) {
        break missingId;
      }

      id = R.id.hotzone_logo_view;
      HotZoneLogoView hotzoneLogoView = ViewBindings.findChildViewById(rootView, id);
      if (hotzoneLogoView == null) {
        break missingId;
      }

      id = R.id.more_books_progress_bar;
      ProgressBar moreBooksProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (moreBooksProgressBar == null) {
        break missingId;
      }

      id = R.id.more_books_recycler_view;
      RecyclerView moreBooksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreBooksRecyclerView == null) {
        break missingId;
      }

      id = R.id.sample_button;
      // The button is required, but sampleContainer, looked up next, is not, so a binding can hold
      // the button with a null container.
      MaterialButton sampleButton = ViewBindings.findChildViewById(rootView, id);
      if (sampleButton == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      FrameLayout sampleContainer = ViewBindings.findChildViewById(rootView, R.id.sampleContainer);

      // separator and separator2 are typed as plain View, so any view under their IDs passes; only
      // their presence is checked.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.series_flow;
      Flow seriesFlow = ViewBindings.findChildViewById(rootView, id);
      if (seriesFlow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_subtitle_text_view;
      TextView toolbarSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitleTextView == null) {
        break missingId;
      }

      // This is the last required lookup. Once it passes, every required local holds a non-null
      // view.
      id = R.id.toolbar_title_text_view;
      TextView toolbarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // rootView is cast only after every required view is found, and the cast throws
      // ClassCastException if the root is not a CoordinatorLayout. The argument order must match
      // the private constructor.
      return new BookDetailsBinding((CoordinatorLayout) rootView, authorsFlow, barrier,
          bookDescription, bookDescriptionTextView, bookDetailsRecyclerView, bookDetailsScrollView,
          bookDetailsThumbnail, bookDetailsThumbnailAuthor, bookDetailsThumbnailTitle,
          bookLoadingStatusView, bookSubtitleTextView, bookTitleTextView, coBrandingBannerView,
          constraintContainer, downloadProgress, expansionTextView, genresFlow, getBookButton,
          hotzoneLogoView, moreBooksProgressBar, moreBooksRecyclerView, sampleButton,
          sampleContainer, separator, separator2, seriesFlow, toolbar, toolbarSubtitleTextView,
          toolbarTitleTextView);
    }
    // Reached only through a break. getResourceName turns the stored ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
