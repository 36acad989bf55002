/*
 * Shows a user's name, comment and like totals, and a list of rows filled with either that user's
 * comments or the site's trending articles, chosen by presentationType. onViewCreated binds and
 * styles the views from settings, then starts asynchronous loads whose callbacks write into the
 * views only while they are still non-null, because onDestroyView clears those references. Close
 * and logout both report closeProfilePressed through sendAction, logout after signing out. A
 * trending row, when tapped, turns its item into VFArticleMetadata and reports
 * trendingArticlePressed. userUUID, presentationType and settings must be set before the view is
 * created.
 */
package com.dorvolia.src.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveren.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.fragments.base.VFFragment;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFProfilePresentationType;
import com.dorvolia.src.model.local.VFTrendingPressedAction;
import com.dorvolia.src.model.local.VFTrendingSortType;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentsProfile.CommentsProfileResponse;
import com.dorvolia.src.model.network.comments.fetchComments.CommentsListResponse;
import com.dorvolia.src.model.network.comments.trending.TrendingResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.SessionManager;
import com.dorvolia.src.services.liveComments.VFLiveCommentsService;
import com.dorvolia.src.services.translations.StringKey;
import com.dorvolia.src.services.users.VFUsersService;
import com.dorvolia.src.utils.DateUtils;
import com.dorvolia.src.view.VFTextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * A user's profile: name, comment and like counts, and either the user's recent comments
 * (profile) or the site's trending articles (feed), whose rows report trendingArticlePressed. The
 * signed-in user's own profile offers logout.
 */
public class VFProfileFragment extends VFFragment {
    /**
     * Trending asks for at most 10 articles from the last 7 days, passed to getTrendingContent.
     */
    private static final int TRENDING_DAYS = 7;
    private static final int TRENDING_LIMIT = 10;

    /**
     * Package-private so the builder in this package can assign it; when null, the name, stats and
     * comment loads are skipped but trending still loads.
     */
    UUID userUUID;
    VFProfilePresentationType presentationType;

    private final VFLiveCommentsService liveComments = DorvoLia.liveComments();
    private UUID siteUUID;
    private VFTextView nameText;
    private VFTextView statsText;
    private LinearLayout itemsHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vf_fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without settings nothing can be styled, so the fragment removes itself;
        // commitAllowingStateLoss lets the removal go through even if state was already saved.
        if (settings == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // UUID.fromString throws if DorvoLia.siteUUID is not in UUID form.
        siteUUID = UUID.fromString(DorvoLia.siteUUID);
        nameText = view.findViewById(R.id.vf_profile_name);
        statsText = view.findViewById(R.id.vf_profile_stats);
        itemsHolder = view.findViewById(R.id.vf_profile_items);
        VFTextView closeText = view.findViewById(R.id.vf_profile_close);
        VFTextView logoutText = view.findViewById(R.id.vf_profile_logout);
        VFTextView sectionText = view.findViewById(R.id.vf_profile_section);

        view.setBackgroundColor(settings.colors.getColorBackground());
        nameText.applySettings(settings);
        statsText.applySettings(settings);
        sectionText.applySettings(settings);
        closeText.applySettings(settings);
        closeText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.cancel));
        logoutText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.logout));
        logoutText.setTextColor(settings.colors.colorPrimary);
        // The feed type titles the list as trending; any other type, null included, titles it as
        // comments.
        sectionText.setText(DorvoLia.translationsService.getLocalizedString(
                presentationType == VFProfilePresentationType.feed ? StringKey.trending : StringKey.comments));

        UserResponse currentUser = SessionManager.getInstance().getCurrentUser();
        // Compared without case, so a server uuid in upper case still matches the lower-case text
        // from UUID.toString.
        boolean ownProfile = currentUser != null && userUUID != null && userUUID.toString().equalsIgnoreCase(currentUser.uuid);
        logoutText.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        logoutText.setOnClickListener(v -> {
            DorvoLia.auth().logout();
            sendAction(VFActionType.closeProfilePressed, new VFActionData());
        });
        closeText.setOnClickListener(v -> sendAction(VFActionType.closeProfilePressed, new VFActionData()));

        customize(VFCustomViewType.profileBackgroundView, view);
        customize(VFCustomViewType.profileLogoutText, logoutText);

        // The user header loads in every mode; only the list below depends on presentationType.
        loadUser();
        if (presentationType == VFProfilePresentationType.feed) {
            loadTrending();
        } else {
            loadUserComments();
        }
    }

    @Override
    public void onDestroyView() {
        // Nulled so that network callbacks finishing after the view is gone find null and skip
        // their updates.
        nameText = null;
        statsText = null;
        itemsHolder = null;
        super.onDestroyView();
    }

    private void loadUser() {
        // Also guards the userUUID.toString() call in the second request below.
        if (userUUID == null) {
            return;
        }
        DorvoLia.users().getUserInfo(userUUID, new VFUsersService.UserInfoCallback() {
            @Override
            public void onSuccess(UserResponse response) {
                if (nameText != null && response != null) {
                    nameText.setText(response.name);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                DorvoLia.loggingService.log("Profile user not loaded: " + networkError.message);
            }
        });
        // Runs alongside getUserInfo; each request fills its own view, in whatever order they
        // complete.
        liveComments.getCommentsProfile(siteUUID, userUUID.toString(), new VFLiveCommentsService.CommentsProfileCallback() {
            @Override
            public void onSuccess(CommentsProfileResponse response) {
                if (statsText != null && response != null) {
                    // With 12 comments and 40 likes this reads "12 <comments> • 40 <likes>", the
                    // words coming from translations.
                    statsText.setText(response.totalComments + " " + DorvoLia.translationsService.getLocalizedString(StringKey.comments)
                            + " • " + response.totalLikes + " " + DorvoLia.translationsService.getLocalizedString(StringKey.likes));
                }
            }

            @Override
            public void onError(NetworkError error) {
                DorvoLia.loggingService.log("Comments profile not loaded: " + error.message);
            }
        });
    }

    private void loadUserComments() {
        if (userUUID == null) {
            return;
        }
        // Makes one request with 0 as the starting value; no later results are fetched from this
        // screen.
        liveComments.getUserComments(siteUUID, userUUID, 0, new VFLiveCommentsService.GetUserCommentsCallback() {
            @Override
            public void onSuccess(CommentsListResponse response) {
                if (itemsHolder == null || response == null || response.contents == null) {
                    return;
                }
                // Cleared before refilling so a repeated success does not duplicate rows.
                itemsHolder.removeAllViews();
                for (CommentResponse comment : response.contents) {
                    // Comment rows get no click listener, so they cannot be tapped.
                    addRow(comment.content, DateUtils.getRelativeTimeStamp(comment.dateCreated), null);
                }
            }

            @Override
            public void onError(NetworkError error) {
                DorvoLia.loggingService.log("User comments not loaded: " + error.message);
            }
        });
    }

    private void loadTrending() {
        // Sorted by comment count, and each row shows that article's visible comment total.
        liveComments.getTrendingContent(siteUUID, 0, TRENDING_DAYS, TRENDING_LIMIT, VFTrendingSortType.comments,
                new VFLiveCommentsService.TrendingContentCallback() {
                    @Override
                    public void onSuccess(TrendingResponse response) {
                        if (itemsHolder == null || response == null || response.getTrending() == null) {
                            return;
                        }
                        itemsHolder.removeAllViews();
                        for (TrendingResponse.TrendingResultResponse item : response.getTrending()) {
                            // The lambda captures this loop's item, so each row reports its own
                            // article.
                            addRow(item.originTitle, item.totalVisibleContents + " " + DorvoLia.translationsService.getLocalizedString(StringKey.comments),
                                    v -> trendingPressed(item));
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        DorvoLia.loggingService.log("Trending not loaded: " + error.message);
                    }
                });
    }

    /**
     * Builds the action from the item; a null or empty image address becomes a null image, while
     * an origin address that does not parse is logged and no action is sent.
     */
    private void trendingPressed(TrendingResponse.TrendingResultResponse item) {
        try {
            URL imageUrl = item.originImageUrl == null || item.originImageUrl.isEmpty() ? null : new URL(item.originImageUrl);
            VFArticleMetadata metadata = new VFArticleMetadata(new URL(item.originUrl), item.originTitle, item.originSummary,
                    imageUrl);
            sendAction(VFActionType.trendingArticlePressed, new VFActionData(new VFTrendingPressedAction(item.containerId, metadata)));
        } catch (MalformedURLException e) {
            DorvoLia.loggingService.log("Trending article without a valid address: " + item.originUrl);
        }
    }

    /**
     * Callers must have checked itemsHolder for null. Inflating with attachToRoot false and then
     * calling addView gives the row the holder's layout params while adding it just once.
     */
    private void addRow(String title, String detail, View.OnClickListener onClick) {
        View row = LayoutInflater.from(itemsHolder.getContext()).inflate(R.layout.vf_row_profile_item, itemsHolder, false);
        VFTextView titleText = row.findViewById(R.id.vf_profile_item_title);
        VFTextView detailText = row.findViewById(R.id.vf_profile_item_detail);
        titleText.applySettings(settings);
        detailText.applySettings(settings);
        titleText.setText(title);
        detailText.setText(detail);
        // A null listener leaves the row without a click handler.
        if (onClick != null) {
            row.setOnClickListener(onClick);
        }
        itemsHolder.addView(row);
    }
}
