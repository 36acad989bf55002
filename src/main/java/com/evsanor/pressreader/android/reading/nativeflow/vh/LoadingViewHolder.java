/*
 * Placeholder row for loading states. One class backs three layouts, and the layout is picked by
 * which static creator the factory calls. Bind and clean do nothing because the row holds no block
 * data.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import ep.odyssey.PdfDocumentController;

public class LoadingViewHolder extends FlowItemViewHolder {

    /**
     * Public and set once in the constructor; it is null whenever the inflated layout has no
     * show_more_button view, so code reaching it must check.
     */
    public TextView showMoreButton;

    public LoadingViewHolder(View itemView) {
        super(itemView);

        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void bind(Service service, FlowBlock data, FlowListener fragment, PdfDocumentController controller,
            ArticlePreviewLayoutManager parent, FlowMode mode) {
    }

    @Override
    public void clean() {
    }

    /**
     * The three creators differ only in layout resource; all return the same holder type, so a
     * caller cannot tell them apart by class.
     */
    public static LoadingViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading, parent, false);
        return new LoadingViewHolder(view);
    }

    public static LoadingViewHolder createFullScreen(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_full, parent, false);
        return new LoadingViewHolder(view);
    }

    public static LoadingViewHolder createManualLoading(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_manual, parent, false);
        return new LoadingViewHolder(view);
    }
}
