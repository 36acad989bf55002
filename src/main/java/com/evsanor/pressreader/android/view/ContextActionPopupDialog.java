/*
 * Title-less dialog that lists action labels and sets its width to the widest label. Actions are
 * kept as a SparseArray of id to label plus an array of labels in the same order. The String[]
 * constructor and setActions use each label's index as its id, while the SparseArray constructor
 * keeps the caller's keys. Tapping an item dismisses the dialog and reports that item's key, not
 * its row, as the id, and show(View) places the window's top-left corner at the anchor's screen
 * position.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.evsanor.pressreader.android.R;

public class ContextActionPopupDialog extends AppCompatDialog {

    private ListView mActionsView;
    /**
     * Row i of the list shows valueAt(i), so keyAt(position) recovers the id of the tapped row.
     */
    private SparseArray<String> mActions;
    private String[] mActionLabels;

    public ContextActionPopupDialog(@NonNull Context context, String[] actions) {
        super(context, R.style.ContextDialog);

        // Window features have to be requested before setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mActionsView = new ListView(getContext());
        initActions(actions);
    }

    public ContextActionPopupDialog(@NonNull Context context, SparseArray<String> actions) {
        super(context, R.style.ContextDialog);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mActionsView = new ListView(getContext());

        mActions = actions;
        // SparseArray keeps its keys in ascending order, so labels are listed by key, not by
        // insertion order.
        mActionLabels = new String[actions.size()];
        for (int i=0; i < actions.size(); i++) {
            mActionLabels[i] = actions.valueAt(i);
        }
    }

    private void initActions(String[] actions) {
        // Replaces any earlier actions; index i becomes the id of actions[i].
        mActions = new SparseArray<>(actions.length);
        mActionLabels = new String[actions.length];
        for (int i=0; i < actions.length; i++) {
            mActions.put(i, actions[i]);
            mActionLabels[i] = actions[i];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1,
                mActionLabels);
        mActionsView.setAdapter(adapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(mActionsView);
        // The window width is set to the widest item, and the height wraps the list.
        adjustWidth(adapter);
    }

    private void adjustWidth(ArrayAdapter<String> adapter) {
        if (getWindow() != null) {
            getWindow().setLayout(getWidestView(getContext(), adapter), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setActions(String[] actions) {
        initActions(actions);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_list_item_1,
                mActionLabels);
        mActionsView.setAdapter(adapter);
        adjustWidth(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mActionsView.setOnItemClickListener((parent, view, position, id) ->
                onActionItemSelected(parent, view, position, id, onItemClickListener));
    }

    protected void onActionItemSelected(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener onItemClickListener) {
        dismiss();
        // The dialog is dismissed before the callback runs, and the last argument is the action id
        // from mActions, not the adapter's row id.
        onItemClickListener.onItemClick(parent, view, position, mActions.keyAt(position));
    }

    /**
     * Measures every item with unspecified size specs (measure(0, 0)), passing the previous view
     * back as convertView, and returns the largest measured width plus horizontal padding; an
     * empty adapter gives 0.
     */
    public static int getWidestView(Context context, final Adapter adapter) {
        final int widestSize;
        View maxView = null;
        int nAdapterItems = adapter.getCount();
        // Parent passed only to getView for inflating; items are never added to it.
        FrameLayout measureParent = new FrameLayout(context);
        int integer = 0;
        for (int i = 0; i < nAdapterItems; ++i) {
            maxView = adapter.getView(i, maxView , measureParent);
            maxView.measure(0, 0);
            integer = Math.max(integer, maxView.getMeasuredWidth() + maxView.getPaddingLeft() + maxView.getPaddingRight());
        }
        widestSize = integer;
        return widestSize;
    }

    public void show(View anchor) {
        int[] xy = new int[2];
        anchor.getLocationOnScreen(xy);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Anchor coordinates are absolute screen pixels, so gravity TOP|LEFT makes x and y act as
        // offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = xy[0];
        layoutParams.y = xy[1];
        show();
    }

}
