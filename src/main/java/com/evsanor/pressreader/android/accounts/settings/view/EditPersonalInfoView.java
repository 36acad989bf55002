/*
 * Specializes BaseUserInfoView into a dialog for editing the profile of one service. The owner
 * first calls setService, which looks up the service by id and falls back to the primary one.
 * initView then attaches watchers that clear field errors on edit and titles the dialog with the
 * service's name. okClicked blocks submission while the email or nickname is empty and otherwise
 * defers to the base class. The UserInfo given to the constructor is handed to the
 * UserInfoPresenter built by createUserInfoPresenter.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.UserInfoPresenter;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.view.model.UserInfo;

/**
 * View to modify user profile information
 */
public class EditPersonalInfoView extends BaseUserInfoView {
    private Service mService;
    private UserInfo mUserInfo;

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        super(context);
        mUserInfo = userInfo;
    }

    /**
     * An unknown id does not leave mService null, because it falls back to the primary service.
     */
    public void setService(long serviceId) {
        mService = ServiceLocator.getInstance().getServiceManager().getById(serviceId);
        if (mService == null) {
            mService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        }
    }

    @Override
    protected void okClicked() {
        // Email is checked before nickname, and only the first empty field gets an error before
        // returning.
        if (TextUtils.isEmpty(mEmail.getText())) {
            TextInputLayout textInputLayout = findViewById(R.id.til_email);
            textInputLayout.setError(getContext().getString(R.string.error_empty_field));
            return;
        } else if (TextUtils.isEmpty(mNickname.getText())) {
            TextInputLayout textInputLayout = findViewById(R.id.til_nickname);
            textInputLayout.setError(getContext().getString(R.string.error_empty_field));
            return;
        }

        super.okClicked();
    }

    /**
     * setService must be called before this, since the title is read from mService.
     */
    @Override
    public void initView(UserProfileRepository userProfileRepository) {
        super.initView(userProfileRepository);

        // Each field gets its own watcher, so editing one field clears only its own error.
        mEmail.addTextChangedListener(new ErrorTextWatcher(findViewById(R.id.til_email)));
        mNickname.addTextChangedListener(new ErrorTextWatcher(findViewById(R.id.til_nickname)));

        TextView title = findViewById(R.id.dialog_title);
        title.setText(mService.getDisplayName());
    }

    @Override
    protected UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter(getService(), this, mUserInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_personal_info;
    }

    /**
     * Returns null if setService has not been called yet.
     */
    @Override
    protected Service getService() {
        return mService;
    }

    @Override
    public void close() {
        if (mListener != null) {
            mListener.close();
        }
    }

    /**
     * Clears the wrapped layout's error as soon as the text changes in any way, including edits
     * that leave the field empty.
     */
    private class ErrorTextWatcher implements TextWatcher {
        private TextInputLayout textInputLayout;

        public ErrorTextWatcher(TextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            textInputLayout.setError(null);
        }
    }
}
