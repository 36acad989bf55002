/*
 * Presents an edit text as a drop-down. Tapping it hides the soft keyboard and opens a modal
 * ListPopupWindow anchored to the text. Picking a row notifies the selection listener, writes the
 * item's toString into the text and dismisses the popup. Items kept in mListItems are indexed by
 * both setSelection and getSelectedItem, so a list must be supplied through setItems or setAdapter
 * first. Focus changes of the inner root and popup dismissal reach one listener as focus events of
 * the spinner itself, and child view state is saved inside a CustomSavedState.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EditTextSpinner<T> extends RelativeLayout {

    private ListPopupWindow mItemsPopup;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Index into mListItems of the shown item. It starts at 0 and is only changed through
     * setSelection.
     */
    private int mSelectedItemPosition;
    private List<T> mListItems;
    private EditText mTextView;

    private View.OnFocusChangeListener mOnFocusChangeListener;

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.edit_text_spinner, this);

        mItemsPopup = new ListPopupWindow(getContext());
        mItemsPopup.setAnchorView(findViewById(R.id.spinner_view));
        // DPI is applied before truncating to int; e.g. DPI 2.75 gives 550.
        int height = (int) (GlobalConfiguration.DPI * 200);
        mItemsPopup.setHeight(height < 400 ? 400 : height);
        mItemsPopup.setModal(true);

        mTextView = findViewById(R.id.spinner_view);
        View rootView = findViewById(R.id.root_view);

        mTextView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (top-bottom != oldTop-oldBottom || left-right != oldLeft-oldRight) {
                if (right-left > 0 && bottom-top > 0) {
                    // Layout has actually changed and has been resized, not simply moved
                    if (mItemsPopup != null && mItemsPopup.isShowing()) {
                        // Reopening is posted so it runs after the current layout pass. The popup
                        // state is checked again because it may have been dismissed in between,
                        // and dismiss followed by show opens it again against the resized anchor.
                        post(() -> {
                            try {
                                if (mItemsPopup != null && mItemsPopup.isShowing()) {
                                    mItemsPopup.dismiss();
                                    mItemsPopup.show();
                                    rootView.requestFocus();
                                }
                            } catch (Throwable exc) {
                                Timber.e(exc);
                            }
                        });
                    }
                }
            }
        });

        mTextView.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) ServiceLocator.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTextView.getWindowToken(), 0);
            int width = findViewById(R.id.spinner_view).getWidth();
            // On phones, the country and expiry-month spinners, matched by this view's id, get a
            // popup 1.6 times the text width; for example, 300 px becomes 480. The compound
            // assignment truncates the result back to int.
            if (!GlobalConfiguration.isTablet() && Extensions.oneOf(
                    getId(),
                    R.id.user_credit_card_country,
                    R.id.payment_credit_card_expire_month)) {
                width *= 1.6;
            }
            mItemsPopup.setWidth(width);
            mItemsPopup.show();
            rootView.requestFocus();
        });

        rootView.setOnFocusChangeListener((view, hasFocus) -> {
            if (mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(EditTextSpinner.this, hasFocus);
            }
        });

        // Dismissal reports loss of focus only when a focus listener is set; otherwise the root is
        // not cleared.
        mItemsPopup.setOnDismissListener(() -> {
            if (mOnFocusChangeListener != null) {
                rootView.clearFocus();
                mOnFocusChangeListener.onFocusChange(EditTextSpinner.this, false);
            }
        });

        // The listener runs before setSelection, so inside it getSelectedItemPosition still
        // returns the previous position.
        mItemsPopup.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
            setSelection(position);
            mItemsPopup.dismiss();
        });
    }

    public void setOnSelectionListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces the list and adapter but leaves mSelectedItemPosition and the shown text unchanged.
     * Rows are drawn white and ellipsized at the end.
     */
    public void setItems(List<T> items) {
        mListItems = items;
        mItemsPopup.setAdapter(new ArrayAdapter<T>(ServiceLocator.getInstance().getContext(),
                android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setTextColor(Color.WHITE);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return view;
            }
        });
    }

    /**
     * The adapter and list are stored separately and should describe the same rows, since
     * selection reads mListItems. The first item is selected at once, which needs a non-empty
     * list.
     */
    public void setAdapter(ArrayAdapter<T> adapter, List<T> items) {
        mItemsPopup.setAdapter(adapter);
        mListItems = items;
        setSelection(0);
    }

    /**
     * An out-of-range position is logged and falls back to the first item; for example, position 7
     * in a five-item list selects 0. The fallback itself needs at least one item.
     */
    public void setSelection(int position) {
        try {
            setItemText(position);
            mSelectedItemPosition = position;
        } catch (IndexOutOfBoundsException exc) {
            Timber.e(exc);
            setItemText(0);
            mSelectedItemPosition = 0;
        }
    }

    public void setItemText(int position) {
        T item = mListItems.get(position);
        if (item != null) {
            mTextView.setText(item.toString());
        }
    }

    /**
     * Stores the listener instead of registering it on this layout. It is then called from the
     * inner root's focus changes and from popup dismissal.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    public T getSelectedItem() {
        return mListItems.get(mSelectedItemPosition);
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    /**
     * Freezes only this view, not its children. The children's states are collected in
     * onSaveInstanceState and kept under this view's own entry.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchFreezeSelfOnly(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state of any other type goes to the superclass unchanged. Child states are restored
        // only when they were saved.
        if (state instanceof CustomSavedState) {
            CustomSavedState ss = (CustomSavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            SparseArray<Parcelable> childrenStates = ss.getChildrenStates();
            if (childrenStates != null) {
                CustomControlSaveInstanceHelperKt.restoreChildViewStates(this, childrenStates);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        CustomSavedState ss = new CustomSavedState(super.onSaveInstanceState());
        ss.setChildrenStates(CustomControlSaveInstanceHelperKt.saveChildViewStates(this));
        return ss;
    }
}
