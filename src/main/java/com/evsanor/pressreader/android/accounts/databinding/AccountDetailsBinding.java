/*
 * Holds typed references to the views of the account_details layout so that callers avoid repeated
 * lookups. Both inflate methods build the view tree and hand its root to bind. bind looks up each
 * required id under that root and stops at the first one missing, throwing a NullPointerException
 * that names it. Only when every required view is found does bind call the private constructor, so
 * a built instance has every field except infoHeader non-null. The root must be a
 * CoordinatorLayout because bind casts it.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.view.BezelImageView;

/**
 * Instances come only from bind, called directly or through inflate; the final fields keep the
 * same views for the lifetime of the binding.
 */
public final class AccountDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the other views sit beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field holds the view that bind found under the snake_case id of the same name,
   * with the declared type, and bind guarantees these are non-null.
   */
  @NonNull
  public final SettingsActionView autodeliveryActionView;

  @NonNull
  public final SettingsBlockView autodeliveryBlock;

  @NonNull
  public final BezelImageView avatar;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final FloatingActionButton btnTakePhoto;

  @NonNull
  public final SettingsActionView deleteAccountActionView;

  @NonNull
  public final SettingsBlockView deleteAccountBlock;

  @NonNull
  public final SettingsActionView deviceManagementActionView;

  @NonNull
  public final SettingsBlockView deviceManagementBlock;

  @NonNull
  public final SettingsBlockView emailConsentBlock;

  @NonNull
  public final TextView emailConsentHeader;

  @NonNull
  public final SettingsBlockView infoContainer;

  /**
   * The only nullable field: bind looks up info_header without requiring it, so callers must check
   * for null before using it.
   */
  @Nullable
  public final TextView infoHeader;

  @NonNull
  public final SettingsCheckBoxView newsDigestSwitch;

  @NonNull
  public final SettingsCheckBoxView offersAndPromotionsSwitch;

  @NonNull
  public final SettingsBlockView offlineBlock;

  @NonNull
  public final SettingsCheckBoxView offlineRow;

  @NonNull
  public final SettingsActionView passwordActionView;

  @NonNull
  public final SettingsBlockView passwordBlock;

  @NonNull
  public final LinearLayout productsContainer;

  @NonNull
  public final LinearLayout productsContainerHolder;

  @NonNull
  public final SettingsActionView signOutActionView;

  @NonNull
  public final SettingsBlockView signOutBlock;

  @NonNull
  public final SettingsBlockView socialAccountsContainer;

  @NonNull
  public final TextView socialAccountsHeader;

  @NonNull
  public final LinearLayout subcriptionContainer;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View subcriptionContainerHolder;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that every instance passes bind's checks; the parameter order must match the call
   * at the end of bind.
   */
  private AccountDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SettingsActionView autodeliveryActionView,
      @NonNull SettingsBlockView autodeliveryBlock, @NonNull BezelImageView avatar,
      @NonNull FrameLayout avatarContainer, @NonNull FloatingActionButton btnTakePhoto,
      @NonNull SettingsActionView deleteAccountActionView,
      @NonNull SettingsBlockView deleteAccountBlock,
      @NonNull SettingsActionView deviceManagementActionView,
      @NonNull SettingsBlockView deviceManagementBlock,
      @NonNull SettingsBlockView emailConsentBlock, @NonNull TextView emailConsentHeader,
      @NonNull SettingsBlockView infoContainer, @Nullable TextView infoHeader,
      @NonNull SettingsCheckBoxView newsDigestSwitch,
      @NonNull SettingsCheckBoxView offersAndPromotionsSwitch,
      @NonNull SettingsBlockView offlineBlock, @NonNull SettingsCheckBoxView offlineRow,
      @NonNull SettingsActionView passwordActionView, @NonNull SettingsBlockView passwordBlock,
      @NonNull LinearLayout productsContainer, @NonNull LinearLayout productsContainerHolder,
      @NonNull SettingsActionView signOutActionView, @NonNull SettingsBlockView signOutBlock,
      @NonNull SettingsBlockView socialAccountsContainer,
      @NonNull TextView socialAccountsHeader, @NonNull LinearLayout subcriptionContainer,
      @NonNull View subcriptionContainerHolder, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.autodeliveryActionView = autodeliveryActionView;
    this.autodeliveryBlock = autodeliveryBlock;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.btnTakePhoto = btnTakePhoto;
    this.deleteAccountActionView = deleteAccountActionView;
    this.deleteAccountBlock = deleteAccountBlock;
    this.deviceManagementActionView = deviceManagementActionView;
    this.deviceManagementBlock = deviceManagementBlock;
    this.emailConsentBlock = emailConsentBlock;
    this.emailConsentHeader = emailConsentHeader;
    this.infoContainer = infoContainer;
    this.infoHeader = infoHeader;
    this.newsDigestSwitch = newsDigestSwitch;
    this.offersAndPromotionsSwitch = offersAndPromotionsSwitch;
    this.offlineBlock = offlineBlock;
    this.offlineRow = offlineRow;
    this.passwordActionView = passwordActionView;
    this.passwordBlock = passwordBlock;
    this.productsContainer = productsContainer;
    this.productsContainerHolder = productsContainerHolder;
    this.signOutActionView = signOutActionView;
    this.signOutBlock = signOutBlock;
    this.socialAccountsContainer = socialAccountsContainer;
    this.socialAccountsHeader = socialAccountsHeader;
    this.subcriptionContainer = subcriptionContainer;
    this.subcriptionContainerHolder = subcriptionContainerHolder;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no parent from which to build layout params from the
    // root's layout_ attributes, and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout params, while false keeps it from
    // attaching. With true, LayoutInflater would return the parent instead of the layout root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.account_details, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root is already in
    // the parent.
    return bind(root);
  }

  /**
   * Fails fast instead of returning a partial binding: either every required view is found or an
   * exception names the first absent one.
   */
  @NonNull
  public static AccountDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: break missingId skips the return and goes to the error path, carrying the
    // last value written to id.
    missingId: {
      // id is set before each lookup so that, if this lookup fails, the error path names exactly
      // this view.
      id = R.id.autodelivery_action_view;
      // The generic lookup takes its type from the variable, so a view with this id but a
      // different class fails here with ClassCastException, not with the missing-view error.
      SettingsActionView autodeliveryActionView = ViewBindings.findChildViewById(rootView, id);
      if (autodeliveryActionView == null) {
        // Lookups run in field order, so when several views are absent only the first is reported,
        // here autodelivery_action_view.
        break missingId;
      }

      id = R.id.autodelivery_block;
      SettingsBlockView autodeliveryBlock = ViewBindings.findChildViewById(rootView, id);
      if (autodeliveryBlock == null) {
        break missingId;
      }

      id = R.id.avatar;
      BezelImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      FloatingActionButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.delete_account_action_view;
      SettingsActionView deleteAccountActionView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountActionView == null) {
        break missingId;
      }

      id = R.id.delete_account_block;
      SettingsBlockView deleteAccountBlock = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBlock == null) {
        break missingId;
      }

      id = R.id.device_management_action_view;
      SettingsActionView deviceManagementActionView = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementActionView == null) {
        break missingId;
      }

      id = R.id.device_management_block;
      SettingsBlockView deviceManagementBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagementBlock == null) {
        break missingId;
      }

      id = R.id.email_consent_block;
      SettingsBlockView emailConsentBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailConsentBlock == null) {
        break missingId;
      }

      id = R.id.email_consent_header;
      TextView emailConsentHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailConsentHeader == null) {
        break missingId;
      }

      id = R.id.info_container;
      SettingsBlockView infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView infoHeader = ViewBindings.findChildViewById(rootView, R.id.info_header);

      // The optional info_header lookup above left id at info_container. That is harmless because
      // that lookup never breaks out, and this line sets id for the next required view.
      id = R.id.news_digest_switch;
      SettingsCheckBoxView newsDigestSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newsDigestSwitch == null) {
        break missingId;
      }

      id = R.id.offers_and_promotions_switch;
      SettingsCheckBoxView offersAndPromotionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (offersAndPromotionsSwitch == null) {
        break missingId;
      }

      id = R.id.offline_block;
      SettingsBlockView offlineBlock = ViewBindings.findChildViewById(rootView, id);
      if (offlineBlock == null) {
        break missingId;
      }

      id = R.id.offline_row;
      SettingsCheckBoxView offlineRow = ViewBindings.findChildViewById(rootView, id);
      if (offlineRow == null) {
        break missingId;
      }

      id = R.id.password_action_view;
      SettingsActionView passwordActionView = ViewBindings.findChildViewById(rootView, id);
      if (passwordActionView == null) {
        break missingId;
      }

      id = R.id.password_block;
      SettingsBlockView passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.products_container;
      LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      id = R.id.products_container_holder;
      LinearLayout productsContainerHolder = ViewBindings.findChildViewById(rootView, id);
      if (productsContainerHolder == null) {
        break missingId;
      }

      id = R.id.sign_out_action_view;
      SettingsActionView signOutActionView = ViewBindings.findChildViewById(rootView, id);
      if (signOutActionView == null) {
        break missingId;
      }

      id = R.id.sign_out_block;
      SettingsBlockView signOutBlock = ViewBindings.findChildViewById(rootView, id);
      if (signOutBlock == null) {
        break missingId;
      }

      id = R.id.social_accounts_container;
      SettingsBlockView socialAccountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialAccountsContainer == null) {
        break missingId;
      }

      id = R.id.social_accounts_header;
      TextView socialAccountsHeader = ViewBindings.findChildViewById(rootView, id);
      if (socialAccountsHeader == null) {
        break missingId;
      }

      id = R.id.subcription_container;
      LinearLayout subcriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subcriptionContainer == null) {
        break missingId;
      }

      id = R.id.subcription_container_holder;
      // Looked up as plain View, so any view class is accepted for this id.
      View subcriptionContainerHolder = ViewBindings.findChildViewById(rootView, id);
      if (subcriptionContainerHolder == null) {
        break missingId;
      }

      // Last required lookup; getting past it means every non-null field has a value.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a CoordinatorLayout.
      return new AccountDetailsBinding((CoordinatorLayout) rootView, autodeliveryActionView,
          autodeliveryBlock, avatar, avatarContainer, btnTakePhoto, deleteAccountActionView,
          deleteAccountBlock, deviceManagementActionView, deviceManagementBlock, emailConsentBlock,
          emailConsentHeader, infoContainer, infoHeader, newsDigestSwitch, offersAndPromotionsSwitch,
          offlineBlock, offlineRow, passwordActionView, passwordBlock, productsContainer,
          productsContainerHolder, signOutActionView, signOutBlock, socialAccountsContainer,
          socialAccountsHeader, subcriptionContainer, subcriptionContainerHolder, toolbar);
    }
    // Resolves the numeric id to its full resource name of the form package:id/entry, so a missing
    // toolbar gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
