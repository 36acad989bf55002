/*
 * Embeds the user profile fragment in React Native FrameLayouts and turns its callbacks into
 * events for JS. Props are stored directly in this manager's fields, so every view of this type
 * reads whichever values were set last. When JS sends the create command with a view id,
 * createFragment starts a per-frame layout loop for that view and maps the presentation type. It
 * then builds the fragment with this manager as its action and UI callback and adds it under that
 * id. The destroyFragment command removes the fragment and stops the loop, while dropping the view
 * only stops the loop.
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
import com.dorvolia.src.fragments.profile.VFProfileFragment;
import com.dorvolia.src.fragments.profile.VFProfileFragmentBuilder;
import com.dorvolia.src.interfaces.VFActionsInterface;
import com.dorvolia.src.interfaces.VFCustomUIInterface;
import com.dorvolia.src.model.local.VFActionData;
import com.dorvolia.src.model.local.VFActionType;
import com.dorvolia.src.model.local.VFColors;
import com.dorvolia.src.model.local.VFCustomViewType;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFProfilePresentationType;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFTheme;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class VFUserProfileViewManager extends ViewGroupManager<FrameLayout> implements VFCustomUIInterface, VFActionsInterface {
    /**
     * Name JS uses to find this manager.
     */
    public static final String REACT_CLASS = "VFUserProfileViewManager";

    ReactApplicationContext reactContext;

    /**
     * createFragment and onNewAction read these fields at call time, so a setter call made later
     * changes what the next fragment or event gets.
     */
    private boolean darkMode;
    private UUID userUUID;
    private String presentationType;
    private String componentId;
    private String containerId;
    private String authSource;

    /**
     * Running layout loops keyed by view id, so each of several views can have its own.
     */
    private final Map<Integer, Choreographer.FrameCallback> frameCallbacks = new HashMap<>();

    public VFUserProfileViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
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
        // Stops the frame loop, which would otherwise keep laying out the dropped view.
        stopLayoutLoop(view.getId());
        super.onDropViewInstance(view);
    }

    public final int COMMAND_CREATE = 1;
    public final int COMMAND_DESTROY_FRAGMENT = 2;

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                "create",
                COMMAND_CREATE,
                "destroyFragment",
                COMMAND_DESTROY_FRAGMENT);
    }

    @Override
    public void receiveCommand(@NonNull FrameLayout root, String commandId, @Nullable ReadableArray args) {
        // The base handler runs first; this method then handles the two commands itself.
        super.receiveCommand(root, commandId, args);
        // args[0] must be the container view id; null args throw NullPointerException.
        Objects.requireNonNull(args);
        int reactNativeViewId = args.getInt(0);
        // A non-numeric command id throws NumberFormatException; any other number is ignored.
        int commandIdInt = Integer.parseInt(commandId);

        if(commandIdInt == COMMAND_CREATE)
            createFragment(root, reactNativeViewId);
        else if(commandIdInt == COMMAND_DESTROY_FRAGMENT)
            destroyFragment(reactNativeViewId);
    }

    public void destroyFragment(int viewId) {
        stopLayoutLoop(viewId);
        FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();
        // Finds the fragment by the view-id tag that createFragment gave it; if none is found,
        // nothing is removed.
        Fragment target = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(viewId));
        if(target != null) {
            // commit schedules the removal instead of running it before this method returns.
            activity.getSupportFragmentManager().beginTransaction().remove(target).commit();
        }
    }

    public void createFragment(FrameLayout frameLayout, int reactNativeViewId) {
        // The container is the frame itself or a descendant with the id JS passed in.
        ViewGroup parentView = frameLayout.findViewById(reactNativeViewId);

        // Starts the self-reposting frame layout loop, which stops on destroy or drop.
        setupLayout(parentView);

        VFColors vfColors = new VFColors(
                VFDefaultColors.getInstance().colorPrimaryDefault(null),
                VFDefaultColors.getInstance().colorPrimaryDefault(null)
        );

        // Background and separator use the light article colors whatever the theme.
        vfColors.setColorBackground(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
        vfColors.setColorSeparator(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleSeperator));

        VFSettings vfSettings = new VFSettings(vfColors);

        FragmentActivity activity = (FragmentActivity) this.reactContext.getCurrentActivity();
        VFProfilePresentationType vfProfilePresentationType = null;

        // A null presentationType throws here; any string other than "profile" or "feed" leaves
        // the type null for the builder.
        if(presentationType.equals("profile")) {
            vfProfilePresentationType = VFProfilePresentationType.profile;
        } else if(presentationType.equals("feed")) {
            vfProfilePresentationType = VFProfilePresentationType.feed;
        }

        // userUUID stays null until its prop has been set.
        VFProfileFragment fragment = new VFProfileFragmentBuilder(userUUID, vfProfilePresentationType, vfSettings)
                .build();

        // Because this manager is the callback, events carry the shared componentId and
        // containerId.
        fragment.setActionCallback(this);
        fragment.setCustomUICallback(this);
        fragment.setTheme(darkMode ? VFTheme.dark : VFTheme.light);

        // Tagging with the view id lets destroyFragment find the fragment; replace drops whatever
        // the container held.
        activity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(reactNativeViewId, fragment, String.valueOf(reactNativeViewId))
                .commit();
    }

    @ReactProp(name = "darkMode")
    public void setDarkMode(FrameLayout view, Boolean darkMode) {
        // A null value counts as false, so the light theme is the default.
        this.darkMode = darkMode != null && darkMode;
    }

    @ReactProp(name = "userUUID")
    public void setUserUUID(FrameLayout view, String prop) {
        // UUID.fromString throws IllegalArgumentException for a malformed string and
        // NullPointerException for null.
        userUUID = UUID.fromString(prop);
    }

    @ReactProp(name = "presentationType")
    public void setPresentationType(FrameLayout view, String prop) {
        presentationType = prop;
    }

    @ReactProp(name = "componentId")
    public void setComponentId(FrameLayout view, String prop) {
        componentId = prop;
    }

    @ReactProp(name = "containerId")
    public void setContainerId(FrameLayout view, String prop) {
        containerId = prop;
    }

    /**
     * Forces measure and layout on every frame because React Native does not lay out these native
     * children. The callback reposts itself until the fragment is destroyed, the view is dropped or
     * the loop is started again for the same view.
     */
    public void setupLayout(View view) {
        // Clearing an earlier loop for this id keeps repeated create calls from stacking loops.
        stopLayoutLoop(view.getId());
        Choreographer.FrameCallback callback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                // Lets global layout listeners inside the fragment react to the forced layout.
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        frameCallbacks.put(view.getId(), callback);
        Choreographer.getInstance().postFrameCallback(callback);
    }

    private void stopLayoutLoop(int viewId) {
        // Removes and cancels the stored callback; for an id without a loop nothing happens.
        Choreographer.FrameCallback callback = frameCallbacks.remove(viewId);
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
    }

    public void manuallyLayoutChildren(View view) {
        // Width is the full screen width in pixels; height is the view's current height, so the
        // view keeps whatever height it already has.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = view.getHeight();

        // EXACTLY specs impose these sizes; a view still at height 0 is laid out with no height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Override
    public void onNewAction(VFActionType vfActionType, VFActionData vfActionData) {
        WritableMap payload = Arguments.createMap();
        payload.putString("componentId", componentId);
        payload.putString("containerId", containerId);

        // Action types not listed here send no event.
        switch (vfActionType) {
            case closeProfilePressed:
                VFUtils.sendDataToJS(this.reactContext, "onProfileClosed", payload);
                break;
            case authPressed:
                // The auth source is kept in a field as well as sent in the payload.
                authSource = VFUtils.getAuthSourceByPromptType(vfActionData);
                payload.putString("authSource", authSource);
                VFUtils.sendDataToJS(this.reactContext, "onAuthNeeded", payload);
                break;
            case trendingArticlePressed:
                VFUtils.assignTrendingActionEventData(vfActionData, payload);
                VFUtils.sendDataToJS(this.reactContext, "onTrendingArticlePressed", payload);
                break;
        }
    }

    @Override
    public void customizeView(VFTheme vfTheme, VFCustomViewType vfCustomViewType, View view) {
        // Types not listed keep the library's own styling; logout text is hidden and the
        // background follows the theme passed in, not the darkMode prop.
        switch (vfCustomViewType) {
            case profileLogoutText:
                view.setVisibility(View.GONE);
                break;
            case profileBackgroundView:
                if (vfTheme == VFTheme.dark) {
                    view.setBackgroundColor(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleDark));
                } else {
                    view.setBackgroundColor(ContextCompat.getColor(this.reactContext.getApplicationContext(), R.color.colorBackgroundArticleLight));
                }
                break;
        }
    }
}
