/*
 * Hosts a RecyclerView inside an inflated layout that has a title bar, a header, an empty hint and
 * a "see all" link, and keeps these and its own visibility in step with the adapter's item count.
 * setAdapter swaps the adapter, moves the shared observer onto the new one and runs finishLoading.
 * After that, the observer re-checks the header, hint, listener and see-all link on every insert,
 * removal or full change. shutdown detaches the observer and clears the adapter. A height given to
 * setHeight is stored and applied again after loading.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.navigation.NavigationController;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class ListLayoutRecyclerView extends LinearLayout {

    /**
     * Called after an adapter is set and after each insert, removal or full data change.
     */
    public interface Listener {
        void onChanged();
    }

    private RecyclerView mList;
    private final TextView txtEmptyHint;
    private ViewGroup mStateParent;
    private final TextView txtTitle;
    private final TextView txtSeeAll;
    private final View toolbarTitle;
    private boolean mSeeAllEnabled;
    private boolean mHideWhenEmpty;

    /**
     * The last height passed to setHeight; 0 means none, so the posted step after loading skips
     * it.
     */
    private int mHeight;
    private Listener mListener;
    private View mHeader;
    private Disposable mLoadAdapterSubscription;

    /**
     * A single observer instance is shared by every adapter, so the same object can be
     * unregistered from the old adapter by identity.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {

        private void handleChange() {
            RecyclerView.Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                // No adapter leaves the hint as it was, while the header below is still set to
                // INVISIBLE.
                boolean isEmpty = adapter.getItemCount() <= 0;
                txtEmptyHint.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
            // INVISIBLE rather than GONE keeps the header's space in the layout.
            mHeader.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);

            if (mListener != null) {
                mListener.onChanged();
            }
            checkSeeAllVisibility();
        }


        // Only removals, inserts and full changes are handled; item updates and moves do not
        // trigger handleChange.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            handleChange();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            handleChange();
        }

        @Override
        public void onChanged() {
            handleChange();
        }
    };

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);

        mStateParent = findViewById(R.id.stateParent);

        txtEmptyHint = findViewById(R.id.txtEmptyHint);
        mHeader = findViewById(R.id.header);
        txtEmptyHint.setVisibility(View.GONE);

        txtTitle = findViewById(R.id.title);
        txtSeeAll = findViewById(R.id.txtSeeAll);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // In the layout editor the constructor stops here, so mList stays null.
        if (isInEditMode())
            return;

        mList = new RecyclerViewEx(getContext(), null);
        getRoot().addView(mList);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // addView gave the list default layout params, so getLayoutParams is not null here.
        ViewGroup.LayoutParams params = mList.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        mList.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    public ViewGroup getStateParent() {
        return mStateParent;
    }

    public TextView getSeeAll() {
        return txtSeeAll;
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
        // A null or empty title hides the title bar; the resource overload below always shows it.
        toolbarTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int titleResId) {
        txtTitle.setText(titleResId);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    public void setHeight(int height) {
        mHeight = height;
        // This needs layout params from a parent; the value is also stored so
        // finishLoadingAnimationEnd can reapply it.
        getLayoutParams().height = mHeight;
        requestLayout();
    }

    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(R.id.viewRoot);
    }

    /**
     * Applies to every child of the root container, which includes the current list.
     */
    protected void setCurrentListVisibility(int visibility) {
        final ViewGroup root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(visibility);
        }
    }

    public void checkSeeAllVisibility() {
        RecyclerView.Adapter<?> adapter = getAdapter();
        // The link is changed only when see-all is enabled, the device is not a tablet and an
        // adapter exists. Fewer than 3 items hide it: 2 items give GONE and 3 give VISIBLE.
        if (mSeeAllEnabled && !GlobalConfiguration.isTablet() && adapter != null) {
            txtSeeAll.setVisibility(adapter.getItemCount() < 3 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only the view and the mList reference change here; adapter observers are not touched.
     */
    public void setList(RecyclerView list) {
        final ViewGroup root = getRoot();
        root.removeAllViews();
        root.addView(list);
        mList = list;
    }

    protected void cancelLoadAdapter() {
        if (mLoadAdapterSubscription != null && !mLoadAdapterSubscription.isDisposed()) {
            mLoadAdapterSubscription.dispose();
        }
        // The field is cleared whether or not the subscription was already disposed.
        mLoadAdapterSubscription = null;
    }

    public void shutdown() {
        cancelLoadAdapter();
        RecyclerView.Adapter<?> adapter = mList.getAdapter();
        // RecyclerView throws if an observer that was never registered is removed; hasObservers
        // and the catch keep shutdown from failing.
        if (adapter != null && adapter.hasObservers()) {
            try {
                adapter.unregisterAdapterDataObserver(mObserver);
            } catch (Throwable t) {
                Timber.e(t);
            }
        }
        // Detaching the adapter afterwards means later getAdapter calls on this view return null.
        mList.setAdapter(null);
    }

    public RecyclerView getCurrentList() {
        return mList;
    }

    public void notifyDataSetChanged() {
        RecyclerView.Adapter<?> adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mList.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Setting the same adapter again skips unregistering and re-registering, so the observer
        // is never added twice. finishLoading and the listener still run.
        boolean adapterIsTheSame = getAdapter() == adapter;
        if (!adapterIsTheSame && getAdapter() != null && getAdapter().hasObservers()) {
            try {
                getAdapter().unregisterAdapterDataObserver(mObserver);
            } catch (Throwable t) {
                Timber.e(t);
            }
        }

        if (!adapterIsTheSame) {
            mList.setAdapter(adapter);
        }
        if (!adapterIsTheSame && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(mObserver);
            } catch (Throwable t) {
                Timber.e(t);
            }
        }
        // This runs on every call, including a null adapter.
        finishLoading();

        if (mListener != null)
            mListener.onChanged();
    }

    private void finishLoading() {
        RecyclerView.Adapter<?> adapter = getAdapter();
        mHeader.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);

        // With hide-when-empty set, no adapter or zero items hides the whole view and skips the
        // hint and list updates.
        if (mHideWhenEmpty && (adapter == null || adapter.getItemCount() == 0)) {
            setVisibility(View.GONE);
        } else {
            finishLoadingAnimationEnd();
        }
    }

    private void finishLoadingAnimationEnd() {
        // The hint and list are updated only while a host activity exists and is not finishing.
        Activity activity = NavigationController.getActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            RecyclerView.Adapter<?> adapter = getAdapter();
            // A null adapter falls to the else branch and hides the hint, unlike an adapter with
            // zero items.
            if (adapter != null && adapter.getItemCount() == 0) {
                txtEmptyHint.setVisibility(View.VISIBLE);
            } else {
                txtEmptyHint.setVisibility(View.GONE);

            }
            setCurrentListVisibility(View.VISIBLE);

            // Posted so it runs after the current pass. It shows the view again if hide-when-empty
            // had hidden it, and reapplies a stored height.
            post(() -> {
                if (mHideWhenEmpty && getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                if (mHeight > 0) {
                    setHeight(mHeight);
                }
            });
        }
    }

}
