/*
 * Shows and edits a user's profile: email, nickname, first and last name, and two
 * email-subscription check boxes. It is an abstract FrameLayout whose subclasses supply the layout
 * id and the Service. initView inflates the layout, wires the close and confirm buttons, creates a
 * UserInfoPresenter with this view and asks it for the user info. The UserInfoView callbacks fill
 * the fields (provideInfo), show or dismiss a progress dialog, and report saved. The confirm
 * button packs the fields into a UserInfo for saveUserInfo. close and saved reach the Listener
 * given to setListener. The presenter is unsubscribed when the view detaches.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.UserInfoPresenter;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.UserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.Locale;

public abstract class BaseUserInfoView extends FrameLayout implements UserInfoView {
    /**
     * Receives the close tap and the save notification.
     */
    public interface Listener {
        void close();

        void saved();
    }

    protected Listener mListener;
    protected TextView mEmail;
    protected TextView mNickname;
    protected TextView mFirstName;
    protected TextView mLastName;
    protected CheckBox mUserEmailPromo;
    protected CheckBox mUserEmailNewsDigest;
    protected Toolbar mToolbar;
    protected UserInfoPresenter mUserInfoPresenter;

    /**
     * Holds at most one dialog. It is cleared on dismissal or cancel, so a new one can be created
     * next time.
     */
    protected volatile Dialog mProgressDialog;

    public BaseUserInfoView(@NonNull Context context) {
        super(context);
    }

    public BaseUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract Service getService();

    protected abstract int getLayoutId();

    /**
     * Must run before any other method, because it assigns every view field and the presenter that
     * the other methods use.
     */
    public void initView(UserProfileRepository userProfileRepository) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly to it.
        inflater.inflate(getLayoutId(), this);

        mToolbar = findViewById(R.id.toolbar);
        ImageView closeView = mToolbar.findViewById(R.id.dialog_close);
        // The close button is optional in a layout. Tapping it relies on setListener having been
        // called.
        if (closeView != null) {
            closeView.setImageResource(R.drawable.ic_close);
            closeView.setOnClickListener(v -> mListener.close());
        }

        mUserEmailPromo = findViewById(R.id.user_email_promo);
        // Builds two lines from HTML: the title, then a description with the app name substituted
        // into it.
        mUserEmailPromo.setText(Html.fromHtml(String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.offers_and_promotions),
                getResources().getColor(android.R.color.secondary_text_dark),
                String.format(getResources().getString(
                    R.string.offers_and_promotions_description),
                    getResources().getString(R.string.app_name)))));
        // Both subscription check boxes start hidden. Their checked state is still set by
        // provideInfo and read by okClicked.
        mUserEmailPromo.setVisibility(View.GONE);

        mUserEmailNewsDigest = findViewById(R.id.user_email_newsdigest);
        mUserEmailNewsDigest.setText(Html.fromHtml(String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.news_digest),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(R.string.news_digest_description))));
        mUserEmailNewsDigest.setVisibility(View.GONE);

        mEmail = findViewById(R.id.email);
        mNickname = findViewById(R.id.nickname);
        mFirstName = findViewById(R.id.first_name);
        mLastName = findViewById(R.id.last_name);

        findViewById(R.id.edit_user_info_confirm_button).setOnClickListener(v -> okClicked());

        // The presenter is created only after all fields are found, because provideInfo writes to
        // them.
        mUserInfoPresenter = createUserInfoPresenter();
        mUserInfoPresenter.requestUserInfo(false);
    }

    protected void okClicked() {
        // The UserInfo constructor order is email, first name, last name, nickname. This differs
        // from the order in which the fields are declared.
        mUserInfoPresenter.saveUserInfo(new UserInfo(
                mEmail.getText().toString(),
                mFirstName.getText().toString(),
                mLastName.getText().toString(),
                mNickname.getText().toString(),
                mUserEmailPromo.isChecked(),
                mUserEmailNewsDigest.isChecked()));
    }

    /**
     * Subclasses can override this to supply another presenter. It is called once per initView.
     */
    protected UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter(getService(), this, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Assumes initView has run. Otherwise the presenter is null here.
        mUserInfoPresenter.unsubscribe();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Resolves text through the application context from ServiceLocator rather than this view's
     * context.
     */
    private String getString(int res) {
        return ServiceLocator.getInstance().getContext().getString(res);
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ServiceLocator.getInstance().getUserNotification().showProgressDialog(
                    getContext(),
                    "",
                    ServiceLocator.getInstance().
                            getContext().getResources().
                            getString(R.string.dlg_processing),
                    true,
                    true,
                    null);
            mProgressDialog.setCanceledOnTouchOutside(true);
            // After a cancel the field is cleared, so the next showProgressDialog call builds a
            // new dialog.
            mProgressDialog.setOnCancelListener(dialog -> mProgressDialog = null);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The field is cleared even if the dialog was already hidden.
            mProgressDialog = null;
        }
    }

    @Override
    public void provideInfo(UserInfo userInfo) {
        mEmail.setText(userInfo.getEmail());
        mNickname.setText(userInfo.getNickname());
        mFirstName.setText(userInfo.getFirstName());
        mLastName.setText(userInfo.getLastName());
        mUserEmailPromo.setChecked(userInfo.isEnablePromotional());
        mUserEmailNewsDigest.setChecked(userInfo.isEnableNewsDigest());
    }

    @Override
    public void saved() {
        // Forwards the save result to the Listener, which must have been set.
        mListener.saved();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }
}
