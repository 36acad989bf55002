/*
 * Shows the settings sections as a single-choice ListView built from SettingsFragment's menu item
 * array. The list position is the index into that array both for labels and for clicks, and the
 * Listener receives the array value, not the position. While the view is built, the fragment
 * clicks its starting row itself, so the listener hears a selection before onCreateView returns.
 */
package com.evsanor.pressreader.android.settings.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public class SettingsMenuFragment extends BaseFragment {
    private int defaultSection = 0;
    private Listener listener;

    public static SettingsMenuFragment createInstance(int defaultSection, Listener listener) {
        SettingsMenuFragment fragment = new SettingsMenuFragment();
        // Callers count sections from 1, and the field stores a zero-based row, so passing 3
        // selects row 2. A fragment built without this method keeps row 0 and has no listener.
        fragment.defaultSection = defaultSection - 1;
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            if (listener != null) {
                // Converts the row into its menu constant, so a tap on row 0 reports
                // getMenuItems()[0].
                listener.onItemSelected(SettingsFragment.Companion.getMenuItems()[position]);
            }
        });

        listView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused.
                View result = View.inflate(getActivity(), R.layout.settings_menu_list_item, null);

                TextView title = result.findViewById(R.id.title);
                setItemLabel(position, title);
                return result;
            }

            @Override
            public int getCount() {
                return getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

        });
        selectDefaultItem(listView);

        return listView;
    }

    protected void selectDefaultItem(ListView listView) {
        // Simulates a tap on the stored row, which runs the click listener above and, in
        // single-choice mode, marks that row checked.
        listView.performItemClick(listView, defaultSection, 0);
    }

    protected void setItemLabel(int position, TextView title) {
        switch (SettingsFragment.Companion.getMenuItems()[position]) {
            case SettingsFragment.GENERAL: title.setText(R.string.general); break;
            case SettingsFragment.READING: title.setText(R.string.reading); break;
            case SettingsFragment.HOTSPOTS: title.setText(R.string.hotspots); break;
            case SettingsFragment.INFORMATION: title.setText(R.string.information); break;
            case SettingsFragment.PUBLISHERS: title.setText(R.string.for_publishers); break;
            // A value that matches no case keeps the title text from the layout. The debug entry
            // uses a literal string, not a resource.
            case SettingsFragment.DEBUG: title.setText("DEBUG MODE"); break;
        }
    }

    /**
     * An override must not return more than the menu array length, because setItemLabel and the
     * click handler index that array by position.
     */
    protected int getItemsCount(){
        return SettingsFragment.Companion.getMenuItems().length;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemSelected(int menuItem);
    }
}
