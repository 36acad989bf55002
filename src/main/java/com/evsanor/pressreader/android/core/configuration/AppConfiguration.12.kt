package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton
import timber.log.Timber

/**
 * One instance per injection scope that binds it, so its state is shared by every consumer in that
 * scope.
 */
@Singleton
class AppConfiguration {

    /**
     * Holds per-build settings. Every setter is private, so values can only be assigned from
     * inside this class. String, list and enum fields are lateinit with no default. Reading any of
     * them before it is assigned throws UninitializedPropertyAccessException. Boolean and Int
     * fields default to false and 0, so an unassigned flag reads as off rather than failing.
     */
    class OemBuildParams {
        /**
         * lateinit cannot hold null. An absent value must be stored as some non-null value, or the
         * property must be left unset, in which case reads throw.
         */
        lateinit var publisherChannel: String private set
        lateinit var publisherPushTopicChannel: String private set
        lateinit var homeCollectionId: String private set
        lateinit var widgetCollectionId: String private set
        lateinit var widgetToOpenCollectionId: String private set
        lateinit var homeCollectionName: String private set
        var mandatoryAuthorization : Boolean = false private set
        var singleTitleMode : Boolean = false private set
        var usePublicationsForHome : Boolean = false private set
        var showFreeIcon : Boolean = false private set
        var showSplashLogin : Boolean = false private set
        var bundlesSupported : Boolean = false private set
        /**
         * The list reference is fixed by the private setter, but its contents are as mutable as
         * whatever list is assigned. Its elements feed hashCode.
         */
        lateinit var sampleIssuesCids: List<String> private set
        var useWebRegistration : Boolean = false private set
        lateinit var registrationUrl: String private set
        lateinit var hostUrl: String private set
        lateinit var updateAccountUrl: String private set
        var selectBestFrontImage : Boolean = false private set
        var hideRegister : Boolean = false private set
        lateinit var passwordRecoveryUrl: String private set
        lateinit var webUpdateSubscriptionUrl: String private set
        lateinit var newsFeedApi: NewsFeedAPIMode private set
        /**
         * Defaults to 0 when never assigned. Callers reading it as a count get zero prompts, not
         * an error.
         */
        var autodownloadPromptCount : Int = 0 private set
        /**
         * Defaults to 0 days when never assigned.
         */
        var autodownloadPromptDaysDelay : Int = 0 private set
        var isFreeApp : Boolean = false private set
        var skipLibraryHubPage : Boolean = false private set
        var isChangePasswordEnabled : Boolean = false private set
        lateinit var onlineViewParams: OnlineViewParams private set
        lateinit var manageDevicesUrl: String private set
        var useManageDevicesUrl : Boolean = false private set
        var showFreeIconOnboarding : Boolean = false private set
        var checkDownloadLicense : Boolean = false private set
        var showGdprConsentBanner : Boolean = false private set
        var isPopupArticleView : Boolean = false private set
        var isNavBarConfigExists : Boolean = false private set
        lateinit var oAuthIssuerUrl: String private set
        lateinit var oAuthClientId: String private set
        lateinit var oAuthScope: String private set
        lateinit var pianoClientId: String private set
        lateinit var pianoClientBaseUrl: String private set
        lateinit var auth0ClientId: String private set
        lateinit var auth0Domain: String private set
        lateinit var auth0Scope: String private set
        lateinit var auth0Audience: String private set
        var useAuth0SessionAndIdToken : Boolean = false private set
        lateinit var brazeApiKey: String private set
        lateinit var appsFlyerApiKey: String private set
        lateinit var appsFlyerInviteOneLinkKey: String private set
        lateinit var appsFlyerCustomDomain: String private set
        lateinit var appsFlyerDeeplinkHost: String private set
        lateinit var appsFlyerShareUrl: String private set
        lateinit var marfeelApiKey: String private set
        lateinit var gigyaApiKey: String private set
        lateinit var comscorePublisherId: String private set
        lateinit var treasureDataApiKey: String private set
        lateinit var treasureDataDatabaseName: String private set
        lateinit var treasureDataTableName: String private set
        lateinit var gigyaScreenSet: String private set
        lateinit var gigyaStartScreen: String private set
        lateinit var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort private set
        lateinit var defaultStartScreen: DefaultStartScreen private set
        lateinit var homeToolbarType: HomeToolbarType private set
        lateinit var homeLayoutMode: HomeLayoutMode private set
        lateinit var splashScreenLoginFrequency: SplashLoginFrequency private set
        /**
         * Defaults to 0 when never assigned. It is kept separately from
         * splashScreenLoginFrequency, so the two can disagree.
         */
        var splashScreenLoginFrequencyDays : Int = 0 private set
        var scaleFeaturedThumbnailHeightToPageHeight : Boolean = false private set
        var showTranslationDisclaimer : Boolean = false private set
        var enableSpoor : Boolean = false private set
        var useInternalRefNumberAsAnalyticsUserId : Boolean = false private set
        /**
         * Defaults to 0 when never assigned.
         */
        var amountOfLinesForPaywallArticle : Int = 0 private set
        var useCustomFontAndColorForArticleDetails : Boolean = false private set
        var enableTabbedSearch : Boolean = false private set
        var useBlackAndWhiteLogos : Boolean = false private set
        var useBlackAndWhiteLogosForAbout : Boolean = false private set
        /**
         * Defaults to 0 when never assigned. The unit is not fixed by this class.
         */
        var splashDuration : Int = 0 private set
        var useIssueJsonApi : Boolean = false private set
        var useNativeHotspotDialog : Boolean = false private set
        /**
         * Plain Int with a default of 0. No range is enforced here.
         */
        var defaultTheme : Int = 0 private set
        var enableSearchForCatalog : Boolean = false private set
        var isTermsAndConditionsConfirmRequired : Boolean = false private set
        var showNotificationBadge : Boolean = false private set

        /**
         * Folds every field into one hash using the usual multiply-by-31 rule. For example,
         * starting from h, the next step gives h * 31 + x.hashCode(). Int arithmetic wraps on
         * overflow, so negative results are expected and harmless. Each field is read, so any
         * lateinit property that was never assigned makes this throw
         * UninitializedPropertyAccessException. Putting an unfilled instance into a HashSet or
         * HashMap key therefore fails. equals is not overridden, so two instances with equal
         * fields still compare unequal and may share a hash only by value. A new field must be
         * added to the nested chain as well as to toString, or it will not affect the hash.
         */
        override fun hashCode(): Int {
            // Nesting order is part of the result: swapping two fields changes the hash. Booleans
            // contribute 1231 for true and 1237 for false. Ints contribute their own value. Lists
            // and enums use their own hashCode, so a changed sampleIssuesCids element changes the
            // hash.
            return publisherChannel.hashCode().let { result ->
                (result * 31 + publisherPushTopicChannel.hashCode()).let { result ->
                    (result * 31 + homeCollectionId.hashCode()).let { result ->
                        (result * 31 + widgetCollectionId.hashCode()).let { result ->
                            (result * 31 + widgetToOpenCollectionId.hashCode()).let { result ->
                                (result * 31 + homeCollectionName.hashCode()).let { result ->
                                    (result * 31 + mandatoryAuthorization.hashCode()).let { result ->
                                        (result * 31 + singleTitleMode.hashCode()).let { result ->
                                            (result * 31 + usePublicationsForHome.hashCode()).let { result ->
                                                (result * 31 + showFreeIcon.hashCode()).let { result ->
                                                    (result * 31 + showSplashLogin.hashCode()).let { result ->
                                                        (result * 31 + bundlesSupported.hashCode()).let { result ->
                                                            (result * 31 + sampleIssuesCids.hashCode()).let { result ->
                                                                (result * 31 + useWebRegistration.hashCode()).let { result ->
                                                                    (result * 31 + registrationUrl.hashCode()).let { result ->
                                                                        (result * 31 + hostUrl.hashCode()).let { result ->
                                                                            (result * 31 + updateAccountUrl.hashCode()).let { result ->
                                                                                (result * 31 + selectBestFrontImage.hashCode()).let { result ->
                                                                                    (result * 31 + hideRegister.hashCode()).let { result ->
                                                                                        (result * 31 + passwordRecoveryUrl.hashCode()).let { result ->
                                                                                            (result * 31 + webUpdateSubscriptionUrl.hashCode()).let { result ->
                                                                                                (result * 31 + newsFeedApi.hashCode()).let { result ->
                                                                                                    (result * 31 + autodownloadPromptCount.hashCode()).let { result ->
                                                                                                        (result * 31 + autodownloadPromptDaysDelay.hashCode()).let { result ->
                                                                                                            (result * 31 + isFreeApp.hashCode()).let { result ->
                                                                                                                (result * 31 + skipLibraryHubPage.hashCode()).let { result ->
                                                                                                                    (result * 31 + isChangePasswordEnabled.hashCode()).let { result ->
                                                                                                                        (result * 31 + onlineViewParams.hashCode()).let { result ->
                                                                                                                            (result * 31 + manageDevicesUrl.hashCode()).let { result ->
                                                                                                                                (result * 31 + useManageDevicesUrl.hashCode()).let { result ->
                                                                                                                                    (result * 31 + showFreeIconOnboarding.hashCode()).let { result ->
                                                                                                                                        (result * 31 + checkDownloadLicense.hashCode()).let { result ->
                                                                                                                                            (result * 31 + showGdprConsentBanner.hashCode()).let { result ->
                                                                                                                                                (result * 31 + isPopupArticleView.hashCode()).let { result ->
                                                                                                                                                    (result * 31 + isNavBarConfigExists.hashCode()).let { result ->
                                                                                                                                                        (result * 31 + oAuthIssuerUrl.hashCode()).let { result ->
                                                                                                                                                            (result * 31 + oAuthClientId.hashCode()).let { result ->
                                                                                                                                                                (result * 31 + oAuthScope.hashCode()).let { result ->
                                                                                                                                                                    (result * 31 + pianoClientId.hashCode()).let { result ->
                                                                                                                                                                        (result * 31 + pianoClientBaseUrl.hashCode()).let { result ->
                                                                                                                                                                            (result * 31 + auth0ClientId.hashCode()).let { result ->
                                                                                                                                                                                (result * 31 + auth0Domain.hashCode()).let { result ->
                                                                                                                                                                                    (result * 31 + auth0Scope.hashCode()).let { result ->
                                                                                                                                                                                        (result * 31 + auth0Audience.hashCode()).let { result ->
                                                                                                                                                                                            (result * 31 + useAuth0SessionAndIdToken.hashCode()).let { result ->
                                                                                                                                                                                                (result * 31 + brazeApiKey.hashCode()).let { result ->
                                                                                                                                                                                                    (result * 31 + appsFlyerApiKey.hashCode()).let { result ->
                                                                                                                                                                                                        (result * 31 + appsFlyerInviteOneLinkKey.hashCode()).let { result ->
                                                                                                                                                                                                            (result * 31 + appsFlyerCustomDomain.hashCode()).let { result ->
                                                                                                                                                                                                                (result * 31 + appsFlyerDeeplinkHost.hashCode()).let { result ->
                                                                                                                                                                                                                    (result * 31 + appsFlyerShareUrl.hashCode()).let { result ->
                                                                                                                                                                                                                        (result * 31 + marfeelApiKey.hashCode()).let { result ->
                                                                                                                                                                                                                            (result * 31 + gigyaApiKey.hashCode()).let { result ->
                                                                                                                                                                                                                                (result * 31 + comscorePublisherId.hashCode()).let { result ->
                                                                                                                                                                                                                                    (result * 31 + treasureDataApiKey.hashCode()).let { result ->
                                                                                                                                                                                                                                        (result * 31 + treasureDataDatabaseName.hashCode()).let { result ->
                                                                                                                                                                                                                                            (result * 31 + treasureDataTableName.hashCode()).let { result ->
                                                                                                                                                                                                                                                (result * 31 + gigyaScreenSet.hashCode()).let { result ->
                                                                                                                                                                                                                                                    (result * 31 + gigyaStartScreen.hashCode()).let { result ->
                                                                                                                                                                                                                                                        (result * 31 + publicationDetailsSupplementsSort.hashCode()).let { result ->
                                                                                                                                                                                                                                                            (result * 31 + defaultStartScreen.hashCode()).let { result ->
                                                                                                                                                                                                                                                                (result * 31 + homeToolbarType.hashCode()).let { result ->
                                                                                                                                                                                                                                                                    (result * 31 + homeLayoutMode.hashCode()).let { result ->
                                                                                                                                                                                                                                                                        (result * 31 + splashScreenLoginFrequency.hashCode()).let { result ->
                                                                                                                                                                                                                                                                            (result * 31 + splashScreenLoginFrequencyDays.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                (result * 31 + scaleFeaturedThumbnailHeightToPageHeight.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                    (result * 31 + showTranslationDisclaimer.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                        (result * 31 + enableSpoor.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                            (result * 31 + useInternalRefNumberAsAnalyticsUserId.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                (result * 31 + amountOfLinesForPaywallArticle.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                    (result * 31 + useCustomFontAndColorForArticleDetails.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                        (result * 31 + enableTabbedSearch.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                            (result * 31 + useBlackAndWhiteLogos.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                (result * 31 + useBlackAndWhiteLogosForAbout.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                    (result * 31 + splashDuration.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                        (result * 31 + useIssueJsonApi.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                            (result * 31 + useNativeHotspotDialog.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                                (result * 31 + defaultTheme.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                                    (result * 31 + enableSearchForCatalog.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                                        (result * 31 + isTermsAndConditionsConfirmRequired.hashCode()).let { result ->
                                                                                                                                                                                                                                                                                                                                            result * 31 + showNotificationBadge.hashCode()
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds one string from every field. It touches each lateinit property, so it throws
         * UninitializedPropertyAccessException on the first field that was never assigned. Logging
         * an instance before it is fully populated fails instead of printing partial values. The
         * field order matches the declaration order and the order used in hashCode; keep the three
         * lists in step when a field is added.
         */
        override fun toString(): String {
            return "OemBuildParams(publisherChannel=$publisherChannel, publisherPushTopicChannel=$publisherPushTopicChannel, homeCollectionId=$homeCollectionId, widgetCollectionId=$widgetCollectionId, " +
                    "widgetToOpenCollectionId=$widgetToOpenCollectionId, homeCollectionName=$homeCollectionName, mandatoryAuthorization=$mandatoryAuthorization, singleTitleMode=$singleTitleMode, " +
                    "usePublicationsForHome=$usePublicationsForHome, showFreeIcon=$showFreeIcon, showSplashLogin=$showSplashLogin, bundlesSupported=$bundlesSupported, " +
                    "sampleIssuesCids=$sampleIssuesCids, useWebRegistration=$useWebRegistration, registrationUrl=$registrationUrl, hostUrl=$hostUrl, " +
                    "updateAccountUrl=$updateAccountUrl, selectBestFrontImage=$selectBestFrontImage, hideRegister=$hideRegister, passwordRecoveryUrl=$passwordRecoveryUrl, " +
                    "webUpdateSubscriptionUrl=$webUpdateSubscriptionUrl, newsFeedApi=$newsFeedApi, autodownloadPromptCount=$autodownloadPromptCount, autodownloadPromptDaysDelay=$autodownloadPromptDaysDelay, " +
                    "isFreeApp=$isFreeApp, skipLibraryHubPage=$skipLibraryHubPage, isChangePasswordEnabled=$isChangePasswordEnabled, onlineViewParams=$onlineViewParams, " +
                    "manageDevicesUrl=$manageDevicesUrl, useManageDevicesUrl=$useManageDevicesUrl, showFreeIconOnboarding=$showFreeIconOnboarding, checkDownloadLicense=$checkDownloadLicense, " +
                    "showGdprConsentBanner=$showGdprConsentBanner, isPopupArticleView=$isPopupArticleView, isNavBarConfigExists=$isNavBarConfigExists, oAuthIssuerUrl=$oAuthIssuerUrl, " +
                    "oAuthClientId=$oAuthClientId, oAuthScope=$oAuthScope, pianoClientId=$pianoClientId, pianoClientBaseUrl=$pianoClientBaseUrl, " +
                    "auth0ClientId=$auth0ClientId, auth0Domain=$auth0Domain, auth0Scope=$auth0Scope, auth0Audience=$auth0Audience, " +
                    "useAuth0SessionAndIdToken=$useAuth0SessionAndIdToken, brazeApiKey=$brazeApiKey, appsFlyerApiKey=$appsFlyerApiKey, appsFlyerInviteOneLinkKey=$appsFlyerInviteOneLinkKey, " +
                    "appsFlyerCustomDomain=$appsFlyerCustomDomain, appsFlyerDeeplinkHost=$appsFlyerDeeplinkHost, appsFlyerShareUrl=$appsFlyerShareUrl, marfeelApiKey=$marfeelApiKey, " +
                    "gigyaApiKey=$gigyaApiKey, comscorePublisherId=$comscorePublisherId, treasureDataApiKey=$treasureDataApiKey, treasureDataDatabaseName=$treasureDataDatabaseName, " +
                    "treasureDataTableName=$treasureDataTableName, gigyaScreenSet=$gigyaScreenSet, gigyaStartScreen=$gigyaStartScreen, publicationDetailsSupplementsSort=$publicationDetailsSupplementsSort, " +
                    "defaultStartScreen=$defaultStartScreen, homeToolbarType=$homeToolbarType, homeLayoutMode=$homeLayoutMode, splashScreenLoginFrequency=$splashScreenLoginFrequency, " +
                    "splashScreenLoginFrequencyDays=$splashScreenLoginFrequencyDays, scaleFeaturedThumbnailHeightToPageHeight=$scaleFeaturedThumbnailHeightToPageHeight, showTranslationDisclaimer=$showTranslationDisclaimer, " +
                    "enableSpoor=$enableSpoor, useInternalRefNumberAsAnalyticsUserId=$useInternalRefNumberAsAnalyticsUserId, amountOfLinesForPaywallArticle=$amountOfLinesForPaywallArticle, useCustomFontAndColorForArticleDetails=$useCustomFontAndColorForArticleDetails, " +
                    "enableTabbedSearch=$enableTabbedSearch, useBlackAndWhiteLogos=$useBlackAndWhiteLogos, useBlackAndWhiteLogosForAbout=$useBlackAndWhiteLogosForAbout, splashDuration=$splashDuration, " +
                    "useIssueJsonApi=$useIssueJsonApi, useNativeHotspotDialog=$useNativeHotspotDialog, defaultTheme=$defaultTheme, enableSearchForCatalog=$enableSearchForCatalog, " +
                    "isTermsAndConditionsConfirmRequired=$isTermsAndConditionsConfirmRequired, showNotificationBadge=$showNotificationBadge)"
        }
    }

    /**
     * The ordinal of each constant is its stored form, as used by parse. Keep the order fixed.
     */
    enum class OnlineViewLocation {
        More,
        About,
        Unknown;

        companion object {
            // The value is the ordinal as text; empty or invalid input yields Unknown.
            fun parse(value: String): OnlineViewLocation =
                try {
                    // The text is read as the enum ordinal, so the mapping depends on declaration
                    // order: "0" gives More, "1" gives About and "2" gives Unknown. Reordering or
                    // inserting constants silently changes what stored values mean. Empty input
                    // returns Unknown directly without logging. "3" or "-1" throws
                    // ArrayIndexOutOfBoundsException, and non-numeric text like "x" throws
                    // NumberFormatException; both land in the catch block.
                    if (value.isEmpty()) Unknown else values()[value.toInt()]
                } catch (e: Exception) {
                    // Logs the parse failure so malformed values are visible. The empty-string
                    // case never reaches here, so it is not logged.
                    Timber.e(e)
                    // Every failure falls back to Unknown instead of propagating, so callers never
                    // see an exception from parse. They must treat Unknown as "no usable
                    // location".
                    Unknown
                }
        }
    }

    /**
     * Data class with var properties, so equals and hashCode follow the current field values.
     * Changing a property after using an instance as a hash key makes it unreachable in that set
     * or map. All defaults are false and empty lists, so a no-argument instance means onboarding
     * is unsupported with no ordering.
     */
    data class OnboardingSettings(
        var isOnboardingSupported: Boolean = false,
        var interestPlaceholdersOrder: List<String> = emptyList(),
        var publicationPlaceholdersOrder: List<String> = emptyList(),
    )
}
