/*
 * Extends the dialog builder with a filter field above the list and drives a
 * FilterablePaginationAdapter from what the user types. Each text change shows the progress view
 * and pushes the text into a processor that drops stale values and waits for 500 ms of quiet
 * before filtering; the adapter's data-loading callback hides progress again. The cancel button
 * hides the keyboard and clears the field, which feeds an empty string and so cancels filtering.
 * setAdapter must be given a FilterablePaginationAdapter before show, since the content view casts
 * the adapter to that type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.view.paging.FilterablePaginationAdapter;

import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

public class FilterableRecyclerViewBuilder extends RecyclerViewBuilder {

    public FilterableRecyclerViewBuilder(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_edit_text, null);

        InputMethodManager imm = (InputMethodManager) ServiceLocator.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        View filterIcon = view.findViewById(R.id.filter_icon);
        View progress = view.findViewById(R.id.progress);
        View cancelButton = view.findViewById(R.id.cancel);


        layout.addView(view);
        RecyclerView rv = createRecyclerView();
        ((FilterablePaginationAdapter) rv.getAdapter()).setDadaLoadingListener(() -> progress.setVisibility(View.GONE));
        layout.addView(rv);
        FilterablePaginationAdapter adapter = ((FilterablePaginationAdapter) rv.getAdapter());

        PublishProcessor<String> processor = PublishProcessor.create();

        // onBackpressureLatest keeps only the newest text, and debounce emits it only after 500 ms
        // with no newer value, on RxJava's computation scheduler. Typing "abc" quickly therefore
        // yields a single filter("abc"), while any text under 2 characters, including the empty
        // string from cancel, calls cancel() instead.
        processor.onBackpressureLatest()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(s -> {
                    if (s.length() >= 2) {
                        adapter.filter(s);
                    } else {
                        adapter.cancel();
                    }
                });

        EditText filterEditText = (EditText) view.findViewById(R.id.filter);
        // The search icon shows only when the field is unfocused and empty.
        filterEditText.setOnFocusChangeListener((v, hasFocus) -> filterIcon.setVisibility(hasFocus || !TextUtils.isEmpty(filterEditText.getText().toString()) ? View.GONE : View.VISIBLE));
        cancelButton.setOnClickListener(v -> {
            if (imm != null) {
                imm.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);
            }
            // Clearing the text fires onTextChanged, so the processor still receives "" and the
            // adapter is cancelled after the debounce.
            filterEditText.setText("");
            filterEditText.clearFocus();
        });
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                cancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Progress is shown on every change, including texts too short to filter, and
                // stays until the adapter's loading callback hides it.
                progress.setVisibility(View.VISIBLE);
                processor.onNext(filterEditText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return layout;
    }

    /**
     * Always disable stable ids
     *
     * @param adapter the adapter to set on the view
     * @return this builder
     */
    @Override
    public RecyclerViewBuilder setAdapter(RecyclerView.Adapter adapter) {
        // Has to happen before the adapter is attached to a RecyclerView, because
        // RecyclerView.Adapter refuses to change this setting while it has observers.
        adapter.setHasStableIds(false);
        return super.setAdapter(adapter);
    }
}
