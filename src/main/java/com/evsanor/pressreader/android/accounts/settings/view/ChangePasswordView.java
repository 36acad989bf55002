/*
 * Builds a password-change form and passes valid input to a ChangePasswordPresenter. initView
 * inflates the layout and creates the presenter for the given service, or for the primary one. It
 * hides or shows the current-password and email fields according to the UserInfo and attaches
 * per-field focus checks. The confirm button runs validate, which repeats those checks in a fixed
 * order, and only on success hands the three field texts to the presenter. The close button and
 * the contract's saved() callback are both forwarded to the Listener set through setListener.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.ChangePasswordPresenter;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * Acts as the presenter's view contract, so the presenter is given this instance in initView.
 */
public class ChangePasswordView extends FrameLayout implements com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.ChangePasswordView {

    /**
     * Shared by the focus check on the new-password field and by validate, so both report "too
     * short" for the same lengths.
     */
    public static final int PASSWORD_MIN_LEN = 6;
    private Listener mListener;
    private Toolbar mToolbar;
    private TextInputLayout mEmail;
    private TextInputLayout mCurrentPassword;
    private TextInputLayout mNewPassword;
    private TextInputLayout mConfirmPassword;
    private Button mConfirmButton;
    private ViewGroup mForm;
    /**
     * Stays false unless initView finds a UserInfo with an empty email; a null UserInfo therefore
     * never makes the email mandatory.
     */
    private boolean mEmailRequired;
    private ChangePasswordPresenter mPresenter;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initView must have run before the view is detached, since this unsubscribes the presenter
     * that initView creates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.unsubscribe();
    }

    public void initView(Service service, UserInfo userInfo) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.change_password, this);
        // A null service falls back to the primary service, which then also supplies the dialog
        // title further down.
        if (service == null) {
            service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        }
        mPresenter = new ChangePasswordPresenter(this, service, userInfo);

        mToolbar = findViewById(R.id.toolbar);

        // The toolbar layout may not contain a close button, hence the null check; setListener
        // must be called before it can be clicked.
        ImageView closeButton = mToolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(v -> mListener.close());
        }

        mForm = findViewById(R.id.form);
        mEmail = findViewById(R.id.new_email);
        mCurrentPassword = findViewById(R.id.current_password);
        mNewPassword = findViewById(R.id.new_password);
        mConfirmPassword = findViewById(R.id.confirm_password);
        mConfirmButton = findViewById(R.id.confirm_button);
        if (userInfo != null) {
            // With no recorded password change date there is no current password to confirm, so
            // the field is hidden and validate skips it.
            if (Extensions.isNullOrEmpty(userInfo.getLastPasswordChangeDate())) {
                mCurrentPassword.setVisibility(GONE);
            }
            if (Extensions.isNullOrEmpty(userInfo.getEmail())) {
                mEmailRequired = true;
                mEmail.setVisibility(VISIBLE);
            }
        }

        // The email focus check is only attached when the email field was made visible above.
        if (mEmailRequired) {
            mEmail.getEditText().setOnFocusChangeListener((view, b) -> {
                if (b) {
                    mEmail.setError(null);
                } else {
                    if (mEmail.getEditText().getText().toString().isEmpty()) {
                        mEmail.setError(getString(R.string.error_empty_email));
                    }
                }
            });
        }

        // Gaining focus clears any old error, and leaving the field flags it; for example "abc12"
        // has 5 characters, below 6, so it gets error_password_short.
        mNewPassword.getEditText().setOnFocusChangeListener((view, b) -> {
            if (b) {
                mNewPassword.setError(null);
            } else {
                if (mNewPassword.getEditText().getText().toString().length() < PASSWORD_MIN_LEN) {
                    mNewPassword.setError(getString(R.string.error_password_short));
                }
            }
        });

        mConfirmPassword.getEditText().setOnFocusChangeListener((view, b) -> {
            if (b) {
                mConfirmPassword.setError(null);
            } else {
                // The comparison is an exact, case-sensitive String.equals, so "Secret1" and
                // "secret1" are flagged as different.
                if (!mNewPassword.getEditText().getText().toString().equals(mConfirmPassword.getEditText().getText().toString())) {
                    mConfirmPassword.setError(getString(R.string.error_passwords_not_match));
                }
            }
        });

        TextView title = findViewById(R.id.dialog_title);
        title.setText(service.getDisplayName());
        // The email text is always passed, even when its field is hidden, in which case it is
        // whatever the hidden field holds.
        mConfirmButton.setOnClickListener(v -> {
            if (validate()) {
                mPresenter.changePassword(
                        mCurrentPassword.getEditText().getText().toString(),
                        mNewPassword.getEditText().getText().toString(),
                        mEmail.getEditText().getText().toString());
            }
        });
    }

    /**
     * Checks run in the order email, new-password length, confirmation match, current password,
     * and the first failure returns false, so at most one error is set per click. For example, an
     * empty required email is reported even if the passwords also disagree.
     */
    private boolean validate() {
        final String newPassword = mNewPassword.getEditText().getText().toString();
        final String confirmPassword = mConfirmPassword.getEditText().getText().toString();
        final String currentPassword = mCurrentPassword.getEditText().getText().toString();

        mEmail.setError(null);
        mNewPassword.setError(null);
        mConfirmPassword.setError(null);

        if (mEmailRequired && mEmail.getEditText().getText().toString().isEmpty()) {
            mEmail.setError(getString(R.string.error_empty_email));
            return false;
        }

        if (newPassword.length() < PASSWORD_MIN_LEN) {
            mNewPassword.setError(getString(R.string.error_password_short));
            return false;
        }

        if (!newPassword.equals(confirmPassword)) {
            mConfirmPassword.setError(getString(R.string.error_passwords_not_match));
            return false;
        }

        // The current password is only required when its field is shown
        if (mCurrentPassword.getVisibility() == VISIBLE && TextUtils.isEmpty(currentPassword)) {
            mCurrentPassword.setError(getString(R.string.error_password_required));
            return false;
        }

        return true;
    }

    /**
     * Sums the measured heights of the form and the toolbar, so it reads 0 until layout has run.
     */
    public int getContentHeight() {
        return mForm.getHeight() + mToolbar.getHeight();
    }

    /**
     * Resolves strings through the context held by ServiceLocator rather than the view's own
     * context.
     */
    private String getString(@StringRes int stringId) {
        return ServiceLocator.getInstance().getContext().getString(stringId);
    }


    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * The listener must be set before the presenter triggers this callback.
     */
    @Override
    public void saved() {
        mListener.saved();
    }

    public interface Listener {
        void close();
        void saved();

    }
}
