/*
 * Collects popup settings through chained setters, then build() picks one of two SmartPopupWindow
 * classes and attaches the listener. The service starts as the primary service and is replaced
 * whenever a non-null library item is set, or is derived from the issue. So setService called
 * before setMylibraryItem with a non-null item is overridden. build uses the native window unless
 * useHtml(true), useNative(false) or showInvalidSubscriptionDialog was called.
 */
package com.evsanor.pressreader.android.reading;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.SmartPopupWindow;

public class SmartPopupBuilder {

    private final Activity activity;
    private Issue issue;
    private boolean useNative;
    private FlowMode mMode;
    private SmartPopupListener listener;
    private SmartPopupActionsConfig config;
    private MyLibraryItem libraryItem;
    private Service service;

    public SmartPopupBuilder(Activity activity) {
        this.activity = activity;
        this.useNative = true;
        service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
    }

    public SmartPopupBuilder setListener(SmartPopupListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartPopupBuilder setMylibraryItem(MyLibraryItem item) {
        libraryItem = item;
        if (item != null) {
            service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(item.getServiceName());
        }
        return this;
    }

    public SmartPopupBuilder setService(Service service) {
        this.service = service;
        return this;
    }

    public SmartPopupBuilder useNative(boolean value) {
        useNative = value;
        return this;
    }

    public SmartPopupBuilder useHtml(boolean value) {
        useNative = !value;
        return this;
    }

    public SmartPopup build() {
        SmartPopup result;
        if (useNative) {
            // The issue's own item and its service are used only when neither an item nor an
            // explicit config was given. A set config keeps the issue-and-config constructor.
            if (libraryItem == null && config == null && issue != null && issue.getMyLibraryItem() != null) {
                libraryItem = issue.getMyLibraryItem();
                service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(libraryItem.getServiceName());
            }
            if (libraryItem != null) {
                result = new SmartPopupWindow(activity, mMode, libraryItem, service);
            } else {
                result = new SmartPopupWindow(activity, mMode, issue, service, config);
            }
        } else {
            // The non-native window receives only the activity, item and service; issue, mode and
            // config are not passed to it.
            result = new com.evsanor.pressreader.android.reading.smartflow.SmartPopupWindow(activity, libraryItem, service);
        }
        result.setArticlePopupListener(listener);
        return result;
    }

    public SmartPopupBuilder setIssue(Issue issue) {
        this.issue = issue;
        return this;
    }

    public SmartPopupBuilder setMode(FlowMode mode) {
        mMode = mode;
        return this;
    }

    public SmartPopupBuilder setConfig(SmartPopupActionsConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only switches build() to the non-native window; nothing is displayed by this call.
     */
    public SmartPopupBuilder showInvalidSubscriptionDialog() {
        useNative = false;
        return this;
    }
}
