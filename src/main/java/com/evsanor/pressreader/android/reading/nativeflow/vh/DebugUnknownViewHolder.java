/*
 * Shows a fallback flow block by putting its raw JSON into a single text view from the
 * unknown_block layout, so blocks the flow cannot render still appear while debugging.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.DebugUnknown;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class DebugUnknownViewHolder extends FlowItemViewHolder<DebugUnknown> {
    private TextView mDebugText;

    private DebugUnknownViewHolder(View v) {
        super(v);

        mDebugText = v.findViewById(R.id.text);
    }

    /**
     * Inflates without attaching to the parent; the RecyclerView adds the view itself.
     */
    public static DebugUnknownViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unknown_block, parent, false);
        return new DebugUnknownViewHolder(v);
    }

    @Override
    public void clean() {
        // nothing to clean
    }

    @Override
    public void bind(Service service,
                     DebugUnknown block,
                     FlowListener flowListener,
                     PdfDocumentController pdfDocumentController,
                     ArticlePreviewLayoutManager layoutManager,
                     FlowMode flowMode) {
        // Replaces any earlier text on each bind, so a recycled holder needs no cleanup.
        mDebugText.setText(block.getJson());
    }
}
