/*
 * Embeds the preview comments fragment in React Native FrameLayouts and turns the fragment's
 * callbacks into events for JS. Props arrive through the @ReactProp setters and are stored per
 * view id. When JS sends the create command with a view id, createFragment reads that view's
 * props, builds the article metadata and settings, starts a per-frame layout loop and swaps the
 * fragment into the container under that id. The fragment then calls the view's props manager for
 * ads, view styling, height changes and user actions, and each of these becomes a JS event. The
 * destroyFragment command or dropping the view stops the loop, and dropping also discards the
 * stored props.
 */
package com.galveren;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.alletia.R;
import com.dorvolia.src.fragments.base.VFFragment;
import com.dorvolia.src.fragments.previewcomments.VFPreviewCommentsFragment;
import com.dorvolia.src.fragments.previewcomments.VFPreviewCommentsFragmentBuilder;
import com.dorvolia.src.interfaces.VFActionsInterface;
import com.dorvolia.src.interfaces.VFAdInterface;
import com.dorvolia.src.interfaces.VFCustomUIInterface;
import com.dorvolia.src.interfaces.VFLayoutInterface;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFColors;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFSortType;
import com.dorvolia.src.model.local.VFTheme;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Hosts the preview comments fragment inside a React Native FrameLayout. Each view's props are
 * kept in a manager of that view's own (see props), which its fragment also calls back, so two
 * mounted views never share props.
 */
public class VFPreviewCommentsViewManager extends ViewGroupManager<FrameLayout> implements VFCustomUIInterface, VFActionsInterface, VFLayoutInterface, VFAdInterface {
    /**
     * Name under which JS looks this manager up; getName returns it.
     */
    public static final String REACT_CLASS = "VFPreviewCommentsViewManager";

    /**
     * Application context used for colors, ad views, the current activity and sending events;
     * per-view props managers are built with the same context.
     */
    ReactApplicationContext reactContext;

    /**
     * The prop fields from here to authorIds are written only through props(view), so they hold
     * values only on the per-view managers that props creates.
     */
    private String componentId;
    private String containerId;
    private String articleTitle;
    private String articleDesc;
    private String articleThumbnailUrl;
    private String articleUrl;
    private boolean darkMode;
    private String authSource;
    private String adUnitID;
    private String adSize;
    private ReadableMap customTargetings;
    /**
     * Defaults used until the prop is set; getFirstAdPosition and getAdInterval fall back to the
     * same 2 and 6 when JS sets null.
     */
    private Integer firstAdPosition = 2;
    private Integer adInterval = 6;
    private List<String> authorIds = new ArrayList<>();
    /**
     * Running layout loops keyed by view id; setupLayout and stopLayoutLoop are called on the
     * manager React Native uses, so this map lives there.
     */
    private final Map<Integer, Choreographer.FrameCallback> frameCallbacks = new HashMap<>();
    /**
     * Per-view props managers keyed by view id; props creates entries lazily and
     * onDropViewInstance removes them.
     */
    private final Map<Integer, VFPreviewCommentsViewManager> viewProps = new HashMap<>();

    /**
     * Height style in dp; manuallyLayoutChildren converts it to pixels on every frame.
     */
    private int propHeight;

    public VFPreviewCommentsViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Creates an empty manager the first time an id is seen, so setters and the create command can
     * arrive in any order and still share one props object per id.
     */
    private VFPreviewCommentsViewManager props(View view) {
        VFPreviewCommentsViewManager props = viewProps.get(view.getId());
        if (props == null) {
            props = new VFPreviewCommentsViewManager(reactContext);
            viewProps.put(view.getId(), props);
        }
        return props;
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public FrameLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        // The loop is stopped before the props entry is removed, because each frame calls
        // props(view) and would otherwise create the entry again.
        stopLayoutLoop(view.getId());
        viewProps.remove(view.getId());
        super.onDropViewInstance(view);
    }

    /**
     * Command numbers JS sends; receiveCommand gets them as strings such as "1" and parses them
     * back.
     */
    public final int COMMAND_CREATE = 1;
    public final int COMMAND_DESTROY_FRAGMENT = 2;

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "create", COMMAND_CREATE,
                "destroyFragment", COMMAND_DESTROY_FRAGMENT
        );
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        // args must hold the target view id at index 0; a null array throws NullPointerException
        // here.
        Objects.requireNonNull(args);
        int reactNativeViewId = args.getInt(0);
        // A non-numeric command id throws NumberFormatException; any number other than 1 or 2 is
        // ignored.
        int commandIdInt = Integer.parseInt(commandId);

        if(commandIdInt == COMMAND_CREATE)
            createFragment(root, reactNativeViewId);
        else if(commandIdInt == COMMAND_DESTROY_FRAGMENT)
            destroyFragment(reactNativeViewId);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // No bubbling events are declared; this class sends its events through
        // VFUtils.sendDataToJS instead.
        return MapBuilder.builder()
                .build();
    }

    public void destroyFragment(int viewId) {
        // The loop is stopped first so no more measure or layout passes run on the container once
        // the fragment is gone.
        stopLayoutLoop(viewId);
        FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();
        // createFragment tags each fragment with its React view id, which is how this finds it; if
        // no fragment has the tag, nothing is removed.
        Fragment target = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(viewId));
        if(target != null) {
            // commitNow removes the fragment before this command returns.
            activity.getSupportFragmentManager().beginTransaction().remove(target).commitNow();
        }
    }

    public void createFragment(FrameLayout frameLayout, int reactNativeViewId) {
        try {
            // The container is the frame itself or a descendant whose id JS passed in.
            ViewGroup parentView = frameLayout.findViewById(reactNativeViewId);
            // Props are looked up by the frame's own id, the same key the @ReactProp setters used.
            VFPreviewCommentsViewManager props = props(frameLayout);

            // Starts the layout loop before the fragment is added and replaces any loop already
            // running for this id.
            setupLayout(parentView);

            // Both URLs are parsed here; if either is malformed, control jumps to the catch and no
            // fragment is added.
            VFArticleMetadata articleMetadata = new VFArticleMetadata(
                    new URL(props.articleUrl),
                    props.articleTitle,
                    props.articleDesc,
                    new URL(props.articleThumbnailUrl)
            );

            // Primary colors take the library default. Background and separator are then set to
            // the light article colors, and the theme is applied separately below.
            VFColors vfColors = new VFColors(
                    VFDefaultColors.getInstance().colorPrimaryDefault(null),
                    VFDefaultColors.getInstance().colorPrimaryDefault(null)
            );

            vfColors.setColorBackground(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
            vfColors.setColorSeparator(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleSeperator));

            VFSettings vfSettings = new VFSettings(vfColors);

            FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();

            // The builder gets the props' containerId and loads ten comments per page, newest
            // first.
            VFPreviewCommentsFragment fragment = new VFPreviewCommentsFragmentBuilder(props.containerId, articleMetadata, vfSettings)
                    .paginationSize(10)
                    .sortType(VFSortType.newest)
                    .build();

            // The view's own manager serves as every callback, so events carry this view's props
            // to the JS emitter.
            fragment.setActionCallback(props);
            fragment.setLayoutCallback(props);
            fragment.setCustomUICallback(props);
            fragment.setAdInterface(props);
            // A missing darkMode prop was stored as false, so the light theme is the default.
            fragment.setTheme(props.darkMode ? VFTheme.dark : VFTheme.light);
            fragment.setAuthorIds(props.authorIds);

            // replace swaps out whatever fragment the container holds and tags the new one with
            // the view id; commit runs asynchronously.
            activity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(reactNativeViewId, fragment, String.valueOf(reactNativeViewId))
                    .commit();
        } catch (MalformedURLException e) {
            // The error is only logged; the layout loop started above keeps running until destroy
            // or drop.
            e.printStackTrace();
        }
    }

    /**
     * Width comes in at index 0 and height at index 1; only the height is kept.
     */
    @ReactPropGroup(names = {"width", "height"}, customType = "Style")
    public void setStyle(FrameLayout view, int index, Integer value) {
        if (index == 1) {
            // A null height style resets the height to 0.
            props(view).propHeight = value != null ? value : 0;
        }
    }

    @Override
    public void customizeView(VFTheme vfTheme, VFCustomViewType vfCustomViewType, View view) {
        // View types not listed here keep the library's own styling.
        switch (vfCustomViewType) {
            case previewBackgroundView:
            case trendingVerticalBackground:
                if (vfTheme == VFTheme.dark) {
                    // The background follows the theme passed in by the fragment, not the darkMode
                    // prop.
                    view.setBackgroundColor(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleDark));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
                }
                break;
            case previewPrivacyText:
            case previewPoweredBy:
                // GONE also removes the space these views took up.
                view.setVisibility(View.GONE);
                break;
            case commentCellAuthorView:
                VFViewStyler.styleAsJournalistBadge(view);
                break;
        }
    }

    @ReactProp(name = "componentId")
    public void setComponentId(FrameLayout view, String prop) {
        props(view).componentId = prop;
    }

    @ReactProp(name = "containerId")
    public void setContainerId(FrameLayout view, String prop) {
        props(view).containerId = prop;
    }

    @ReactProp(name = "articleTitle")
    public void setArticleTitle(FrameLayout view, String prop) {
        props(view).articleTitle = prop;
    }

    @ReactProp(name = "articleSubtitle")
    public void setArticleSubtitle(FrameLayout view, String prop) {
        props(view).articleDesc = prop;
    }

    @ReactProp(name = "articleThumbnailUrl")
    public void setArticleThumbnailUrl(FrameLayout view, String prop) {
        props(view).articleThumbnailUrl = prop;
    }

    @ReactProp(name = "darkMode")
    public void setDarkMode(FrameLayout view, Boolean darkMode) {
        // A null value, which is what JS sends when the prop is removed, counts as false.
        props(view).darkMode = darkMode != null && darkMode;
    }

    @ReactProp(name = "articleUrl")
    public void setArticleUrl(FrameLayout view, String prop) {
        props(view).articleUrl = prop;
    }

    @ReactProp(name = "adUnitID")
    public void setAdUnitID(FrameLayout view, String prop) {
        props(view).adUnitID = prop;
    }

    @ReactProp(name = "adSize")
    public void setAdSize(FrameLayout view, String prop) {
        props(view).adSize = prop;
    }

    @ReactProp(name = "customTargetings")
    public void setCustomTargetings(FrameLayout view, ReadableMap prop) {
        props(view).customTargetings = prop;
    }

    @ReactProp(name = "adInterval")
    public void setAdInterval(FrameLayout view, Integer prop) {
        props(view).adInterval = prop;
    }

    @ReactProp(name = "firstAdPosition")
    public void setFirstAdPosition(FrameLayout view, Integer prop) {
        props(view).firstAdPosition = prop;
    }

    @ReactProp(name = "authorIds")
    public void setAuthorIds(FrameLayout view, ReadableArray prop) {
        // Stored as a string list that createFragment passes to the fragment.
        props(view).authorIds = VFUtils.convertReadableArrayToListOfStrings(prop);
    }

    /**
     * React Native does not lay out native children it did not create, so this measures and lays
     * out the view on every frame. The callback posts itself again until the fragment is destroyed
     * or the view is dropped.
     */
    public void setupLayout(View view) {
        // Stopping any earlier loop for this id keeps a repeated create from running two loops on
        // one view.
        stopLayoutLoop(view.getId());
        Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // Fires global layout listeners so code inside the fragment sees the sizes set by
                // the manual layout.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        // The callback is stored by id because Choreographer can only remove the same callback
        // object.
        frameCallbacks.put(view.getId(), callback);
        Choreographer.getInstance().postFrameCallback(callback);
    }

    private void stopLayoutLoop(int viewId) {
        // remove both drops the loop from the map and returns it; for an id with no loop nothing
        // happens.
        Choreographer.FrameCallback callback = frameCallbacks.remove(viewId);
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline where 1 dp equals 1 px; at 480 dpi, 100 dp becomes 100 × 3 = 300
        // px.
        return dp * (metrics.densityDpi / 160f);
    }

    public void manuallyLayoutChildren(View view) {
        // Width is always the full screen width in pixels, not the container's width.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // A 300 dp height at 480 dpi gives 900 px; with no height style the value is 0 and the
        // view is laid out with no height.
        int height = (int) convertDpToPixel(props(view).propHeight, this.reactContext);

        // EXACTLY specs force these sizes on the view whatever its children request.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private AdSize getAdSize(String adSizeString) {
        AdSize adSize;
        // A null size becomes the empty string because a switch on a null String throws; unknown
        // or missing names fall through to the default.
        switch (adSizeString == null ? "" : adSizeString) {
            case "banner":
                adSize = AdSize.BANNER;
                break;
            case "largeBanner":
                adSize = AdSize.LARGE_BANNER;
                break;
            case "leaderboard":
                adSize = AdSize.LEADERBOARD;
                break;
            case "fullBanner":
                adSize = AdSize.FULL_BANNER;
                break;
            default:
                // Medium rectangle is used for every value not matched above.
                adSize = AdSize.MEDIUM_RECTANGLE;
        }

        return adSize;
    }

    @Override
    public ViewGroup generateAd(VFFragment fragment, int position) {
        // Ads are keyed by list position as a string, so position 4 reads customTargetings["4"].
        String key = String.valueOf(position);

        // Without targeting for this position, no ad is placed there; with no customTargetings
        // prop at all, no ads are placed.
        if(customTargetings == null || !customTargetings.hasKey(key)) {
            return null;
        }

        RelativeLayout adLayout = new RelativeLayout(this.reactContext);
        AdManagerAdView adView = new AdManagerAdView(this.reactContext);
        adView.setAdSize(getAdSize(adSize));
        adView.setAdUnitId(adUnitID);
        // The request is built once up front, so an empty targeting map still produces a plain
        // request.
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        AdManagerAdRequest request = adRequestBuilder.build();

        if(customTargetings != null && customTargetings.hasKey(key)) {
            ReadableMap localTaragetings = customTargetings.getMap(key);
            ReadableMapKeySetIterator iterator = localTaragetings.keySetIterator();

            while(iterator.hasNextKey()) {
                String name = iterator.nextKey();
                // Each targeting key maps to an array of strings, for example {"section":
                // ["news"]}. The builder keeps earlier keys, so the request rebuilt after the last
                // key holds all of them.
                ReadableArray readableSetValues = localTaragetings.getArray(name);
                List<String> values = new ArrayList<>();

                for(int i = 0; i < readableSetValues.size(); i++) {
                    values.add(readableSetValues.getString(i));
                }

                request = adRequestBuilder.addCustomTargeting(name, values).build();
            }
        }

        // Loading starts before the view is attached, and the wrapper layout is returned straight
        // away.
        adView.loadAd(request);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adLayout.addView(adView);

        return adLayout;
    }

    @Override
    public int getFirstAdPosition(VFFragment fragment) {
        // When JS sets null, this falls back to 2, matching the field default.
        return firstAdPosition != null ? firstAdPosition : 2;
    }

    @Override
    public int getAdInterval(VFFragment fragment) {
        return adInterval != null ? adInterval : 6;
    }

    @Override
    public void onNewAction(VFActionType vfActionType, VFActionData vfActionData) {
        // Every event carries this manager's componentId and containerId, so JS can tell which
        // mounted view sent it.
        WritableMap payload = Arguments.createMap();
        payload.putString("componentId", componentId);
        payload.putString("containerId", containerId);

        // Action types not listed here send no event.
        switch (vfActionType) {
            case writeNewCommentPressed:
                // content and presentationType are optional and left out when null; actionType and
                // userUUID are written without a check.
                if (vfActionData.getNewCommentAction().content != null) {
                    payload.putString("content", vfActionData.getNewCommentAction().content.toString());
                }
                payload.putString("actionType", vfActionData.getNewCommentAction().type.toString());
                VFUtils.sendDataToJS(this.reactContext, "onNewComment", payload);
                break;
            case openProfilePressed:
                if (vfActionData.getOpenProfileAction().presentationType != null) {
                    payload.putString("presentationType", vfActionData.getOpenProfileAction().presentationType.toString());
                }
                payload.putString("userUUID", vfActionData.getOpenProfileAction().userUUID.toString());
                VFUtils.sendDataToJS(this.reactContext, "onOpenProfile", payload);
                break;
            case trendingArticlePressed:
                VFUtils.assignTrendingActionEventData(vfActionData, payload);
                VFUtils.sendDataToJS(this.reactContext, "onTrendingArticlePressed", payload);
                break;
            case authPressed:
                // The auth source is kept in a field as well as sent in the payload.
                authSource = VFUtils.getAuthSourceByPromptType(vfActionData);
                payload.putString("authSource", authSource);
                VFUtils.sendDataToJS(this.reactContext, "onAuthNeeded", payload);
                break;
        }
    }

    @Override
    public void containerHeightUpdated(VFFragment fragment, String containerId, int newHeight) {
        WritableMap payload = Arguments.createMap();
        payload.putString("componentId", componentId);
        // Uses the containerId the fragment passes in, not the field; newHeight goes to JS as
        // reported.
        payload.putString("containerId", containerId);
        payload.putInt("newHeight", newHeight);

        VFUtils.sendDataToJS(this.reactContext, "onHeightChanged", payload);
    }
}
