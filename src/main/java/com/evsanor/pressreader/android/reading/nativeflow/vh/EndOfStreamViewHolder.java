/*
 * Row shown for the end-of-stream flow block: it inflates the flow_end_stream layout and leaves
 * bind and clean empty, so the row carries no per-item state and shows only what the layout itself
 * contains.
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

public class EndOfStreamViewHolder extends FlowItemViewHolder {

    private EndOfStreamViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FlowBlock data, FlowListener fragment, PdfDocumentController controller,
            ArticlePreviewLayoutManager parent, FlowMode mode) {

    }

    @Override
    public void clean() {

    }

    public static EndOfStreamViewHolder create(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout take its parameters from the
        // list container while leaving the actual attach to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_end_stream, parent, false);
        return new EndOfStreamViewHolder(view);
    }
}
