/*
 * Shows a themed alert dialog holding one text field and passes the typed text to the caller's
 * consumer when OK is tapped, while Cancel only cancels the dialog.
 */
package com.evsanor.pressreader.android.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class AddVideoDialog {

    public static AlertDialog show(Context context, Consumer<String> result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(ServiceLocator.getInstance().getContext().getResources().getString(R.string.add_video));
        builder.setView(R.layout.article_comments_add_video_url);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.article_comments_add_video_url, null, false);
        builder.setView(dialogView);

        // The field is looked up on the inflated view that was handed to the builder, so the OK
        // handler reads text from the view the dialog actually displays.
        final EditText input = dialogView.findViewById(R.id.comments_video_url);

        // Set OK and Cancel buttons
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // The dialog closes before the consumer runs, and an exception thrown by the consumer
            // is only logged, never passed on; an untouched field delivers an empty string.
            dialog.dismiss();

            try {
                result.accept(input.getText().toString());
            } catch (Exception ex) {
                Timber.e(ex);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

        // Returns the dialog that is already showing, so the caller can dismiss it later.
        return builder.show();
    }
}
