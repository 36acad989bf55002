/*
 * Shows a static "nothing found" view from the search_nothing layout for an empty result in the
 * flow. It extends the raw FlowItemViewHolder type, so it accepts any FlowBlock, and it ignores
 * every bind argument because the layout has no data-dependent content.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class EmptyResultViewHolder extends FlowItemViewHolder {
    public EmptyResultViewHolder(View itemView) {
        super(itemView);
    }

    public static EmptyResultViewHolder create(ViewGroup parent) {
        // The parent is used only for inflation context and layout params; the view is not
        // attached here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_nothing, parent, false);
        return new EmptyResultViewHolder(v);
    }

    @Override
    public void clean() {
        // nothing to clean
    }

    @Override
    public void bind(Service service,
                     FlowBlock block,
                     FlowListener flowListener,
                     PdfDocumentController pdfDocumentController,
                     ArticlePreviewLayoutManager layoutManager,
                     FlowMode flowMode) {
        // no data to bind
    }
}
