/*
 * Fills seven dependency fields of an ArticleDetailsView after the view already exists, following
 * the Dagger MembersInjector contract. One Provider per dependency is captured at construction,
 * either directly or through the static create factory. injectMembers asks each Provider for a
 * value and hands it to a matching static setter that assigns the view's field. The static setters
 * can also be called on their own to set a single field, and nothing is cached here, so every
 * injectMembers call asks every Provider again.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.core.repository.UserRepository;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArticleDetailsView_MembersInjector implements MembersInjector<ArticleDetailsView> {
  // Providers are stored unresolved and get() runs only inside injectMembers, so building this
  // injector does not build any dependency.
  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  private final Provider<BundleRepository> mBundleRepositoryProvider;

  private final Provider<UserRepository> mUserRepositoryProvider;

  private final Provider<SubscriptionRepository> mSubscriptionRepositoryProvider;

  private final Provider<ReadingMapService> mReadingMapServiceProvider;

  private final Provider<AdsRepository> mAdsRepositoryProvider;

  private final Provider<TranslationController> translationControllerProvider;

  // Takes the Providers in the same order as create and stores them without null checks; a null
  // Provider only fails later, when injectMembers calls get() on it.
  public ArticleDetailsView_MembersInjector(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<BundleRepository> mBundleRepositoryProvider,
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<SubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<ReadingMapService> mReadingMapServiceProvider,
      Provider<AdsRepository> mAdsRepositoryProvider,
      Provider<TranslationController> translationControllerProvider) {
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
    this.mBundleRepositoryProvider = mBundleRepositoryProvider;
    this.mUserRepositoryProvider = mUserRepositoryProvider;
    this.mSubscriptionRepositoryProvider = mSubscriptionRepositoryProvider;
    this.mReadingMapServiceProvider = mReadingMapServiceProvider;
    this.mAdsRepositoryProvider = mAdsRepositoryProvider;
    this.translationControllerProvider = translationControllerProvider;
  }

  public static MembersInjector<ArticleDetailsView> create(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<BundleRepository> mBundleRepositoryProvider,
      Provider<UserRepository> mUserRepositoryProvider,
      Provider<SubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<ReadingMapService> mReadingMapServiceProvider,
      Provider<AdsRepository> mAdsRepositoryProvider,
      Provider<TranslationController> translationControllerProvider) {
    // Returns the injector typed as the MembersInjector interface, with the arguments passed
    // through in the same order as the constructor.
    return new ArticleDetailsView_MembersInjector(advertisementViewBuilderProvider, mBundleRepositoryProvider, mUserRepositoryProvider, mSubscriptionRepositoryProvider, mReadingMapServiceProvider, mAdsRepositoryProvider, translationControllerProvider);
  }

  @Override
  public void injectMembers(ArticleDetailsView instance) {
    // Fields are set one at a time in declaration order; if a Provider throws, the fields assigned
    // before it keep their new values and the later ones stay unchanged.
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
    injectMBundleRepository(instance, mBundleRepositoryProvider.get());
    injectMUserRepository(instance, mUserRepositoryProvider.get());
    injectMSubscriptionRepository(instance, mSubscriptionRepositoryProvider.get());
    injectMReadingMapService(instance, mReadingMapServiceProvider.get());
    injectMAdsRepository(instance, mAdsRepositoryProvider.get());
    injectTranslationController(instance, translationControllerProvider.get());
  }

  public static void injectAdvertisementViewBuilder(ArticleDetailsView instance,
      AdvertisementFramework advertisementViewBuilder) {
    // Writes the field directly, so the view's fields must be reachable from this package and
    // cannot be private.
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }

  public static void injectMBundleRepository(ArticleDetailsView instance,
      BundleRepository mBundleRepository) {
    instance.mBundleRepository = mBundleRepository;
  }

  public static void injectMUserRepository(ArticleDetailsView instance,
      UserRepository mUserRepository) {
    instance.mUserRepository = mUserRepository;
  }

  public static void injectMSubscriptionRepository(ArticleDetailsView instance,
      SubscriptionRepository mSubscriptionRepository) {
    instance.mSubscriptionRepository = mSubscriptionRepository;
  }

  public static void injectMReadingMapService(ArticleDetailsView instance,
      ReadingMapService mReadingMapService) {
    instance.mReadingMapService = mReadingMapService;
  }

  public static void injectMAdsRepository(ArticleDetailsView instance,
      AdsRepository mAdsRepository) {
    instance.mAdsRepository = mAdsRepository;
  }

  public static void injectTranslationController(ArticleDetailsView instance,
      TranslationController translationController) {
    // Like the other setters, this assigns whatever value it is given, including null, with no
    // check.
    instance.translationController = translationController;
  }
}
