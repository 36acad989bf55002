/*
 * Holds start-up values for a reading view: either a library item, or an article id plus a widget
 * flag, depending on which constructor is used. Fields not set stay null or false.
 */
package com.evsanor.pressreader.android.reading;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class SmartFlowViewInitParams {
    public MyLibraryItem item;
    public String injectArticleId;
    public boolean fromWidget;

    public SmartFlowViewInitParams(String injectArticleId, boolean fromWidget) {
        this.injectArticleId = injectArticleId;
        this.fromWidget = fromWidget;
    }

    public SmartFlowViewInitParams(MyLibraryItem item) {
        this.item = item;
    }

    public SmartFlowViewInitParams() {
    }
}
