/*
 * Binds the auto-translate settings layout to typed fields, so callers reach its two check boxes,
 * their labels, the disclaimer, the options container and the toolbar without repeated lookups.
 * Both inflate overloads build the view tree and then call bind, or a caller can pass an already
 * inflated root straight to bind. bind looks up every required child once, in a fixed order. It
 * either returns a fully populated immutable binding or throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;

public final class FragmentAutoTranslateSettingsBinding implements ViewBinding {
    /**
     * Holds the root passed to bind; backgroundView holds this same object, because bind casts the
     * root instead of looking up a child.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox autoTranslateCheckBox;

    @NonNull
    public final AppCompatCheckBox autoTranslatePromptCheckBox;

    @NonNull
    public final AppCompatTextView autoTranslatePromptTextView;

    @NonNull
    public final AppCompatTextView autoTranslateTextView;

    /**
     * Same instance as rootView rather than a separate child, so a change made through either
     * field affects one layout.
     */
    @NonNull
    public final ConstraintLayout backgroundView;

    @NonNull
    public final AppCompatTextView disclaimerTextView;

    @NonNull
    public final LinearLayoutCompat optionsContainer;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView translateAutoTextView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * and matched each one to its declared widget type.
     */
    private FragmentAutoTranslateSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox autoTranslateCheckBox,
            @NonNull AppCompatCheckBox autoTranslatePromptCheckBox,
            @NonNull AppCompatTextView autoTranslatePromptTextView,
            @NonNull AppCompatTextView autoTranslateTextView,
            @NonNull ConstraintLayout backgroundView,
            @NonNull AppCompatTextView disclaimerTextView,
            @NonNull LinearLayoutCompat optionsContainer,
            @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView translateAutoTextView) {
        this.rootView = rootView;
        this.autoTranslateCheckBox = autoTranslateCheckBox;
        this.autoTranslatePromptCheckBox = autoTranslatePromptCheckBox;
        this.autoTranslatePromptTextView = autoTranslatePromptTextView;
        this.autoTranslateTextView = autoTranslateTextView;
        this.backgroundView = backgroundView;
        this.disclaimerTextView = disclaimerTextView;
        this.optionsContainer = optionsContainer;
        this.toolbar = toolbar;
        this.translateAutoTextView = translateAutoTextView;
    }

    /**
     * Satisfies ViewBinding by exposing the root captured in bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the XML root's layout params are not resolved against any container and
     * nothing is attached.
     */
    @NonNull
    public static FragmentAutoTranslateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params, and then adds the
     * root by hand when asked. As a result bind always receives the layout root rather than the
     * parent, and attachToParent true needs a non-null parent.
     */
    @NonNull
    public static FragmentAutoTranslateSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_auto_translate_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAutoTranslateSettingsBinding bind(@NonNull View rootView) {
        // Always holds the ID of the lookup in progress, so after a break it still names the view
        // that came back null.
        int id;
        // A break leaves this labeled block, skips the return and falls through to the throw.
        // Because lookups run in this order, a layout missing both check boxes reports
        // auto_translate_check_box.
        missingId: {
            id = R.id.auto_translate_check_box;
            // findChildViewById searches inside rootView's children, so a view that carries the ID
            // on the root itself is not found.
            AppCompatCheckBox autoTranslateCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslateCheckBox == null) {
                break missingId;
            }
            id = R.id.auto_translate_prompt_check_box;
            AppCompatCheckBox autoTranslatePromptCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslatePromptCheckBox == null) {
                break missingId;
            }
            id = R.id.auto_translate_prompt_text_view;
            AppCompatTextView autoTranslatePromptTextView = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslatePromptTextView == null) {
                break missingId;
            }
            id = R.id.auto_translate_text_view;
            AppCompatTextView autoTranslateTextView = ViewBindings.findChildViewById(rootView, id);
            if (autoTranslateTextView == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout or this cast throws ClassCastException, and the
            // remaining lookups never run.
            ConstraintLayout backgroundView = (ConstraintLayout) rootView;
            id = R.id.disclaimer_text_view;
            AppCompatTextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (disclaimerTextView == null) {
                break missingId;
            }
            id = R.id.options_container;
            LinearLayoutCompat optionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (optionsContainer == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.translate_auto_text_view;
            AppCompatTextView translateAutoTextView = ViewBindings.findChildViewById(rootView, id);
            if (translateAutoTextView == null) {
                break missingId;
            }
            return new FragmentAutoTranslateSettingsBinding((ConstraintLayout) rootView, autoTranslateCheckBox, autoTranslatePromptCheckBox, autoTranslatePromptTextView, autoTranslateTextView, backgroundView, disclaimerTextView, optionsContainer, toolbar, translateAutoTextView);
        }
        // getResourceName turns the numeric ID back into its package:type/name form for the
        // message; for example, a missing toolbar gives a name ending in id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
