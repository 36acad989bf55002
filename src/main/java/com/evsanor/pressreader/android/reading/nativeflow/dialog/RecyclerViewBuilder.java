/*
 * Wraps AlertDialog.Builder to show a dialog whose content is a vertical RecyclerView, with an OK
 * button that dismisses it. Setters return the builder for chaining. The adapter is read only when
 * show builds the view through the overridable getContentView, so it must be set first. The shown
 * dialog is kept so that dismissDialog can close it later.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;

public class RecyclerViewBuilder {
    protected final AlertDialog.Builder builder;
    protected final Context mContext;
    /**
     * Read by createRecyclerView; null until setAdapter is called.
     */
    protected RecyclerView.Adapter mAdapter;
    private AlertDialog mDialog;

    public RecyclerViewBuilder(Context context) {
        this.mContext = context;
        builder = new AlertDialog.Builder(context);
    }

    public RecyclerViewBuilder setTitle(String tile) {
        builder.setTitle(tile);
        return this;
    }

    public RecyclerViewBuilder setTitle(int tile) {
        builder.setTitle(tile);
        return this;
    }

    public RecyclerViewBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        return this;
    }

    /**
     * Each call adds the OK button and a freshly built content view, then keeps the newly shown
     * dialog.
     */
    public AlertDialog show() {
        builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setView(getContentView());
        mDialog = builder.show();
        return mDialog;
    }

    protected View getContentView() {
        return createRecyclerView();
    }

    protected RecyclerView createRecyclerView() {
        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
        return rv;
    }

    /**
     * Does nothing if show was never called.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
