/*
 * Embeds a native new-comment fragment into a React Native FrameLayout and relays the fragment's
 * user actions to JavaScript as named events. JavaScript sets props, which are stored on the
 * manager, then sends the create command with the host view's tag. createFragment builds the
 * article metadata, colours and action from those stored values and places the fragment into that
 * view, using the tag as the fragment tag too. A per-view Choreographer loop re-measures and lays
 * out the host every frame until destroyFragment or dropping the view stops it.
 */
package com.galveren;

import android.content.res.Resources;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.alletia.R;
import com.dorvolia.src.fragments.newcomment.VFNewCommentFragment;
import com.dorvolia.src.fragments.newcomment.VFNewCommentFragmentBuilder;
import com.dorvolia.src.interfaces.VFActionsInterface;
import com.dorvolia.src.interfaces.VFCustomUIInterface;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFColors;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFNewCommentAction;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFTheme;
import com.dorvolia.src.view.VFButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Hosts a Galveren new-comment fragment inside a React Native view and forwards the fragment's
 * actions to JavaScript as events.
 */
public class VFNewCommentsViewManager extends ViewGroupManager<FrameLayout> implements VFCustomUIInterface, VFActionsInterface {


    /**
     * Used to reach the current activity for fragment transactions and the app's colour resources,
     * and as the target for events sent to JavaScript.
     */
    ReactApplicationContext reactContext;

    /**
     * These command numbers are exposed to JavaScript through getCommandsMap and matched again in
     * receiveCommand after the command id is parsed.
     */
    public final int COMMAND_CREATE = 1;
    public final int COMMAND_DESTROY_FRAGMENT = 2;
    public static final String REACT_CLASS = "VFNewCommentsViewManager";

    /**
     * The props below are held per manager, not per view, so every instance shares the values set
     * most recently. They must be set before the create command, which reads them.
     */
    private boolean darkMode;
    private String content;
    private String componentId;
    private String containerId;
    private String newCommentActionType;
    private String authSource;
    private String articleTitle;
    private String articleDesc;
    private String articleUrl;
    private String articleThumbnailUrl;

    /**
     * Maps a host view id to its running frame callback, so stopLayoutLoop can find and cancel a
     * loop. There is at most one loop per id.
     */
    private final Map<Integer, Choreographer.FrameCallback> frameCallbacks = new HashMap<>();

    public VFNewCommentsViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull FrameLayout view) {
        // Stops the layout loop before the view goes away, so the callback no longer re-posts
        // itself against a dropped view.
        stopLayoutLoop(view.getId());
        super.onDropViewInstance(view);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "create", COMMAND_CREATE,
                "destroyFragment", COMMAND_DESTROY_FRAGMENT
        );
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        // The first argument is the React Native tag of the host view. A null args array makes
        // requireNonNull throw NullPointerException.
        int reactNativeViewId = Objects.requireNonNull(args).getInt(0);

        // The command id arrives as a string such as "1" and is parsed back to a number. Ids other
        // than the two commands are ignored.
        switch (Integer.parseInt(commandId)) {
            case COMMAND_CREATE:
                createFragment(root, reactNativeViewId);
                break;
            case COMMAND_DESTROY_FRAGMENT:
                destroyFragment(reactNativeViewId);
                break;
        }

    }

    public void destroyFragment(int reactNativeTag) {
        // The loop is stopped before the fragment is removed. The fragment is found by the tag
        // string that createFragment gave it.
        stopLayoutLoop(reactNativeTag);
        FragmentActivity activity = (FragmentActivity)reactContext.getCurrentActivity();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(reactNativeTag));

        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void createFragment(@NonNull FrameLayout root, int reactNativeTag) {

        try {
            // The tag doubles as the Android view id, so this finds the host view inside root,
            // including root itself.
            ViewGroup parentView = root.findViewById(reactNativeTag);
            setupLayout(parentView);

            // Both URL props must be well formed. A MalformedURLException here is rethrown
            // unchecked by the catch below.
            VFArticleMetadata articleMetadata = new VFArticleMetadata(
                    new URL(articleUrl),
                    articleTitle,
                    articleDesc,
                    new URL(articleThumbnailUrl)
            );

            VFColors customColors = new VFColors(
                    VFDefaultColors.getInstance().colorPrimaryDefault(null),
                    VFDefaultColors.getInstance().colorPrimaryDefault(null)
            );

            // The background and separator colours override the defaults with the app's light
            // article colours, whatever the dark-mode setting.
            customColors.setColorBackground(ContextCompat.getColor(reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
            customColors.setColorSeparator(ContextCompat.getColor(reactContext.getApplicationContext(), R.color.colorBackgroundArticleSeperator));
            VFSettings settings = new VFSettings(customColors);

            FragmentActivity activity = (FragmentActivity)reactContext.getCurrentActivity();
            VFNewCommentAction.VFNewCommentActionType currentActionType = null;

            // Maps the actionType prop text to the fragment's action type. Any value other than
            // the three listed leaves the type null.
            switch (newCommentActionType) {
                case "create":
                    currentActionType = VFNewCommentAction.VFNewCommentActionType.create;
                    break;
                case "edit":
                    currentActionType = VFNewCommentAction.VFNewCommentActionType.edit;
                    break;
                case "reply":
                    currentActionType = VFNewCommentAction.VFNewCommentActionType.reply;
                    break;
            }

            VFNewCommentAction action = new VFNewCommentAction(currentActionType);
            // When content is set, it must be a UUID string. Otherwise UUID.fromString throws
            // IllegalArgumentException, which this method does not catch.
            if (content != null) {
                action.content = UUID.fromString(content);
            }

            VFNewCommentFragment fragment = new VFNewCommentFragmentBuilder(action, containerId, articleMetadata, settings).build();
            // This manager receives the fragment's actions through onNewAction and its view
            // customisation requests through customizeView.
            fragment.setActionCallback(this);
            fragment.setCustomUICallback(this);
            fragment.setTheme(this.darkMode ? VFTheme.dark : VFTheme.light);
            // replace swaps out any fragment already in the host view, and the tag string lets
            // destroyFragment find this one later.
            activity.getSupportFragmentManager().beginTransaction().replace(reactNativeTag, fragment, String.valueOf(reactNativeTag)).commit();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @ReactProp(name = "darkMode")
    public void setDarkMode(FrameLayout root, Boolean darkMode) {
        this.darkMode = darkMode != null && darkMode;
    }

    @ReactProp(name = "content")
    public void setContent(FrameLayout root, String content) {
        this.content = content;
    }

    @ReactProp(name = "actionType")
    public void setPresentationType(FrameLayout root, String actionType) {
        this.newCommentActionType = actionType;
    }

    @ReactProp(name = "componentId")
    public void setComponentId(FrameLayout root, String componentId) {
        this.componentId = componentId;
    }

    @ReactProp(name = "containerId")
    public void setContainerId(FrameLayout root, String containerId) {
        this.containerId = containerId;
    }

    @ReactProp(name = "articleTitle")
    public void setArticleTitle(FrameLayout root, String articleTitle) {
        this.articleTitle = articleTitle;
    }

    @ReactProp(name = "articleSubtitle")
    public void setArticleSubtitle(FrameLayout root, String articleSubtitle) {
        this.articleDesc = articleSubtitle;
    }

    @ReactProp(name = "articleUrl")
    public void setArticleUrl(FrameLayout root, String articleUrl) {
        this.articleUrl = articleUrl;
    }

    @ReactProp(name = "articleThumbnailUrl")
    public void setArticleThumbnailUrl(FrameLayout root, String articleThumbnailUrl) {
        this.articleThumbnailUrl = articleThumbnailUrl;
    }


    /**
     * Re-posts itself every frame until the fragment is destroyed, the view is dropped or the loop
     * is started again for the same view.
     */
    public void setupLayout(View view) {
        // Cancelling any earlier loop for the same id first keeps exactly one callback per view,
        // since the map holds one entry per id.
        stopLayoutLoop(view.getId());
        Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // On every frame the host is measured and laid out, global-layout listeners are
                // notified, and the callback posts itself again for the next frame.
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        frameCallbacks.put(view.getId(), callback);
        Choreographer.getInstance().postFrameCallback(callback);
    }

    /**
     * Removing the callback from the map and from the Choreographer together ends the loop. An id
     * with no loop is left unchanged.
     */
    private void stopLayoutLoop(int viewId) {
        Choreographer.FrameCallback callback = frameCallbacks.remove(viewId);
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
    }
    public void manuallyLayoutChildren(View view) {
        // Width is the full display width rather than the parent's, and height keeps the view's
        // current height. For example, a 1080-pixel-wide display and a 600-pixel-high view give
        // exact 1080×600 specs and layout bounds (0, 0, 1080, 600).
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = view.getHeight();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        view.measure(widthSpec, heightSpec);
        // Places the view at its parent's origin, whatever position React Native gave it.
        view.layout(0, 0, width, height);
    }

    @Override
    public void onNewAction(@NonNull VFActionType actioType, @NonNull VFActionData actionData) {
        // Every event carries the stored componentId and containerId, so JavaScript can tell which
        // comment view and thread it came from.
        WritableMap event = Arguments.createMap();
        event.putString("componentId", componentId);
        event.putString("containerId", containerId);

        switch (actioType) {

            case closeNewCommentPressed:
                VFUtils.sendDataToJS(reactContext, "onCloseNewComment", event);
                break;
            case commentPosted:
                // Posted comments and replies share the onCommentPosted event and are told apart
                // by the type field.
                event.putString("type", "COMMENT");
                VFUtils.sendDataToJS(reactContext, "onCommentPosted", event);
                break;
            case replyPosted:
                event.putString("type", "REPLY");
                VFUtils.sendDataToJS(reactContext, "onCommentPosted", event);
                break;
            case authPressed:
                // The auth source derived from the action data is kept in a field and also sent
                // with onAuthNeeded.
                authSource = VFUtils.getAuthSourceByPromptType(actionData);
                event.putString("authSource", authSource);
                VFUtils.sendDataToJS(reactContext, "onAuthNeeded", event);
                break;
            // Other action types produce no event.
            default:
                break;
        }

    }
    @Override
    public void customizeView(VFTheme theme, VFCustomViewType viewType, View view) {
        switch (viewType) {

            // The post button is restyled with the default primary and primary-light colours. The
            // cast assumes the view for this type is a VFButton.
            case postButton:

                VFColors colors = new VFColors(
                        VFDefaultColors.getInstance().colorPrimaryDefault(null),
                        VFDefaultColors.getInstance().colorPrimaryLightDefault(null)
                );

                VFSettings settings = new VFSettings(colors);

                VFButton postBtn = (VFButton)view;
                postBtn.applySettings(settings);
                break;
            case postBackgroundView:
                // The post background follows the theme passed in, using the dark or light article
                // colour.
                if (theme == VFTheme.dark) {
                    view.setBackgroundColor(ContextCompat.getColor(reactContext.getApplicationContext(), R.color.colorBackgroundArticleDark));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
                }
                break;
            //Customize rest of the components here
            default:
                // Views of any other type keep the fragment's own styling.
                break;
        }
    }

}
