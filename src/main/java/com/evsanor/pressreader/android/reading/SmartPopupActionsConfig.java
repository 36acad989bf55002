/*
 * Decides which actions a reading popup may offer, as a set of boolean flags. The private
 * constructor sets a base from app configuration and from whether the current service is usable
 * online. The factory methods then narrow that base with restrictions from a MyLibraryItem and,
 * optionally, from a JSON object or file, mostly with &= so a flag once false stays false.
 * Articles without an issue get a separate set of fixed values instead. toString renders the flags
 * as a script-call string.
 */
package com.evsanor.pressreader.android.reading;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import timber.log.Timber;

public class SmartPopupActionsConfig {
    public boolean pageViewing;
    public boolean textViewing;
    public boolean manageFontSize = false;
    public boolean voting;
    public boolean copying;
    public boolean generalSharing;
    public boolean commenting;
    public boolean bookmarks;
    public boolean listening;
    public boolean translate;

    /**
     * These per-network sharing flags are private, and in this class they are read only by
     * toString.
     */
    private boolean facebookSharing;
    private boolean twitterSharing;
    private boolean emailSharing;
    private boolean instapaperSharing;
    private boolean evernoteSharing;
    private boolean onenoteSharing;
    
    private SmartPopupActionsConfig(Service mCurrentService){

        final AppConfiguration configuration = ServiceLocator.getInstance().getAppConfiguration();
        final ServiceReachability serviceReachability = ServiceLocator.getInstance().getServiceReachability();
        // Online-only actions are disabled when there is no usable online service
        final boolean offline = configuration.getAppMode().isOfflineMode() ||
                mCurrentService == null ||
                mCurrentService.isOffline() ||
                serviceReachability.isOfflineAvailable();
        voting = !offline && configuration.getFeatures().isVoteEnabled();
        // Copying is the only flag set here without the offline check, so it can stay true with no
        // network. Example: offline mode with votes enabled gives voting false but copying true.
        copying = configuration.getReadingSettings().isArticleToolbarCopyEnabled();
        generalSharing = !offline && !configuration.getFeatures().isHideSharing();
        facebookSharing = !offline;
        twitterSharing = !offline;
        emailSharing = !offline;
        instapaperSharing = !offline;
        evernoteSharing = !offline;
        onenoteSharing = !offline;
        commenting = !offline && configuration.getFeatures().isCommentsEnabled();
        // If offline is false, the check above has proved mCurrentService non-null, so isPrimary()
        // is only reached with a service.
        bookmarks = !offline && configuration.getFeatures().isBookmarksEnabled() && mCurrentService.isPrimary();
        listening = !offline &&configuration.getReadingSettings().isArticleToolbarListenButtonEnabled();
        translate = !offline && configuration.getFeatures().isTranslateEnabled();
        Log.v("SmartPopupActionsConfig", "Translate enable from features: "+ translate);
    }

    /**
     * An article with an issue uses that issue's library item; any other article goes to
     * createNonIssueInstance. The article itself must be non-null.
     */
    public static SmartPopupActionsConfig createInstance(Article article, Service mCurrentService) {
        return article.getIssue() != null ? createInstance(article.getIssue().getMyLibraryItem(), mCurrentService)
                : createNonIssueInstance(mCurrentService, article);
    }

    public static SmartPopupActionsConfig createInstance(MyLibraryItem item, Service mCurrentService) {
        final SmartPopupActionsConfig config = new SmartPopupActionsConfig(mCurrentService);
        // A null item leaves the base flags unchanged. Each &= can only turn a flag off: for
        // example, voting true with isVoteDisabled() true gives true & false = false.
        if (item != null) {
            config.voting &= !item.isVoteDisabled();
            config.copying &= !item.isCopyArticleDisabled();
            // Listening survives if the item either supports radio or is virtual; one of the two
            // is enough.
            config.listening &= item.isRadioSupported() || item.isVirtual();
            config.generalSharing &= !item.isSharingDisabled();
            config.facebookSharing &= !item.isFacebookDisabled();
            config.twitterSharing &= !item.isTwitterDisabled();
            config.emailSharing &= !item.isArticleEmailSharingDisabled();
            config.instapaperSharing &= !item.isInstapaperDisabled();
            config.evernoteSharing &= !item.isEvernoteDisabled();
            config.onenoteSharing &= !item.isOneNoteDisabled();
            config.commenting &= !item.isCommentsDisabled();
            config.bookmarks &= !item.isBookmarksRestricted();
            config.translate &= !item.isTranslationDisabledByPublisher();
        }
        Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: "+String.valueOf(config.translate));
        return config;
    }

    public static SmartPopupActionsConfig createInstance(JsonObject configObject, MyLibraryItem item, Service mCurrentService) {
        final SmartPopupActionsConfig config = createInstance(item, mCurrentService);

        // Every key read here must be present, because JsonObject.get returns null for a missing
        // key and getAsBoolean would then fail. A true value switches the action off. The one
        // "blogging" value switches off three sharing flags.
        config.emailSharing &= !configObject.get("emailSharing").getAsBoolean();
        config.translate &= !configObject.get("translation").getAsBoolean();
        config.listening &= !configObject.get("sound").getAsBoolean();
        config.commenting &= !configObject.get("comments").getAsBoolean();
        config.facebookSharing &= !configObject.get("blogging").getAsBoolean();
        config.twitterSharing &= !configObject.get("blogging").getAsBoolean();
        config.onenoteSharing &= !configObject.get("blogging").getAsBoolean();
        Log.v("SmartPopupActionsConfig", "Translate enable from json: "+ config.translate);
        return config;
    }

    /**
     * Unlike the other factories, this one overwrites rather than narrows several base flags.
     * Bookmarks and generalSharing are set here without the offline check. mCurrentService must be
     * non-null for isPrimary(). Listening needs an article with a non-empty language code.
     */
    public static SmartPopupActionsConfig createNonIssueInstance(Service mCurrentService, Article article) {
        AppConfiguration configuration = ServiceLocator.getInstance().getAppConfiguration();
        final SmartPopupActionsConfig config = new SmartPopupActionsConfig(mCurrentService);
        config.bookmarks = mCurrentService.isPrimary();
        config.listening = article != null && !TextUtils.isEmpty(article.mLanguageIso) && configuration.getReadingSettings().isArticleToolbarListenButtonEnabled();
        config.voting = false;
        config.generalSharing = !configuration.getFeatures().isHideSharing();
        config.facebookSharing = false;
        config.twitterSharing = false;
        config.emailSharing = false;
        config.instapaperSharing = false;
        config.evernoteSharing = false;
        config.onenoteSharing = false;
        config.commenting = false;
        return config;
    }

    /**
     * Returns the base flags only, with no item or JSON restrictions applied.
     */
    public static SmartPopupActionsConfig createDefaultInstance(Service service) {
        return new SmartPopupActionsConfig(service);
    }

    /**
     * Returns null when the file is missing, when reading throws an IOException (which is logged),
     * or when parsing yields null. A Gson parse error or a non-object root is not caught here and
     * propagates to the caller.
     */
    public static SmartPopupActionsConfig createInstance(File configFile, MyLibraryItem item, Service mCurrentService) {
        try {
            if (configFile.exists()) {
                StringBuilder sb = FileUtil.readStream(new FileInputStream(configFile));
                JsonParser parser = new JsonParser();
                JsonElement root = parser.parse(sb.toString());
                return root == null ? null : createInstance(root.getAsJsonObject(), item, mCurrentService);
            }
        } catch (IOException e) {
            Timber.e(e);
        }
        return null;
    }

    /**
     * Argument order must match the placeholders. vote_disabled gets !voting, printing and
     * manage_post get a literal false, and commenting fills both enablePost and commenting.
     */
    @Override
    public String toString() {
        return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s,  manage_post: %s  }})",
                bookmarks, commenting, !voting, false, copying, listening, generalSharing, pageViewing, textViewing,facebookSharing, twitterSharing, emailSharing, instapaperSharing, evernoteSharing, commenting, onenoteSharing, translate, false);
    }
}
