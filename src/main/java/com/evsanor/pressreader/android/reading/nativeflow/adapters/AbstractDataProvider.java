/*
 * Keeps the paging state that feed providers share: the atEnd flag that isAtEnd reports, and a
 * tail token that starts at "0". reset puts the token back to "0" and clears the flag.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.evsanor.pressreader.android.core.Service;

public abstract class AbstractDataProvider extends DataProvider {

    protected static final int PAGE_SIZE = 20;

    protected boolean atEnd;

    protected String tailToken = "0";

    public AbstractDataProvider(Service service) {
        super(service);
    }

    public abstract String getTitle();

    @Override
    public boolean isAtEnd() {
        return atEnd;
    }

    @Override
    public void reset() {
        tailToken = "0";
        atEnd = false;
    }

}
