/*
 * Shows a debug string block as plain text: create inflates the debug_string_block layout and bind
 * puts the block's string into its single text view. Each bind overwrites the previous text, so
 * clean has nothing to release.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.DebugString;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class DebugViewHolder extends FlowItemViewHolder<DebugString> {
    private TextView mDebugText;

    private DebugViewHolder(View v) {
        super(v);

        mDebugText = v.findViewById(R.id.text);
    }

    /**
     * Inflates without attaching to the parent; the RecyclerView attaches the view when it lays it
     * out.
     */
    public static DebugViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.debug_string_block, parent, false);
        return new DebugViewHolder(v);
    }

    @Override
    public void clean() {
        // nothing to clean
    }

    @Override
    public void bind(Service service,
                     DebugString block,
                     FlowListener flowListener,
                     PdfDocumentController pdfDocumentController,
                     ArticlePreviewLayoutManager layoutManager,
                     FlowMode flowMode) {
        // The text view is looked up once in the constructor and reused for every bound block.
        mDebugText.setText(block.getString());
    }
}
