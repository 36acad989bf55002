/*
 * Inflates a search result row layout into itself and exposes its title, avatar, content and
 * divider views as public fields for callers to fill. The avatar is cleared by clean() and also
 * automatically whenever the row is temporarily detached.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {

    public final View imageParent;
    public final TextView txtTitle;
    public final AvatarView image;
    public View contentView;
    public View divider;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);

        imageParent = findViewById(R.id.imageParent);
        txtTitle = findViewById(R.id.title);
        image = findViewById(R.id.avatar);
        contentView = findViewById(R.id.contentView);
        divider = findViewById(R.id.divider);
    }

    public void clean() {
        image.clear();
    }

    @Override
    public void onStartTemporaryDetach() {
        // Clears the avatar before the framework's temporary-detach handling, so a detached row
        // does not keep showing its previous image.
        clean();
        super.onStartTemporaryDetach();
    }
}
