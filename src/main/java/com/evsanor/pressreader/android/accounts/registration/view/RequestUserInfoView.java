/*
 * Builds the registration screen step that collects the user's details, avatar, password and
 * email-preference choices, on top of BaseUserInfoView's shared form handling. initView resolves
 * the primary Service first, then runs the base setup and wires click and checkbox listeners.
 * provideInfo later builds the ChangePasswordPresenter and loads the avatar for the delivered
 * UserInfo, so saved() and the detach cleanup depend on it having run. Avatar picking goes out
 * through startActivityForResult and comes back through onActivityResult to the
 * AvatarUploadPresenter. Saving either finishes at once or first sends a password change,
 * depending on whether the password field holds text.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.ChangePasswordPresenter;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.RequestUserInfoPresenter;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.UserInfoPresenter;
import com.evsanor.pressreader.android.accounts.settings.view.presenter.contracts.ChangePasswordView;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.pressreader.android.view.presenter.AvatarUploadPresenter;
import com.evsanor.pressreader.android.view.presenter.view.AvatarUploadView;

public class RequestUserInfoView extends BaseUserInfoView implements AvatarUploadView, ChangePasswordView {

    /**
     * Returned by getAvatarView, so the avatar presenter and updateAvatarView both draw into this
     * same view.
     */
    private ImageView mAvatar;
    private EditText mPassword;
    /**
     * Master switch over the promo and news-digest checkboxes; null when the layout has no such
     * view, in which case none of the linking listeners are set.
     */
    protected CheckBox mCommonPromoCheckBox;
    private Service mService;
    private AvatarUploadPresenter mAvatarUploadPresenter;
    /**
     * Stays null until provideInfo runs, which is why onDetachedFromWindow checks it.
     */
    private ChangePasswordPresenter mChangePasswordPresenter;

    public RequestUserInfoView(Context context) {
        super(context);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(UserProfileRepository userProfileRepository) {
        // Set before super.initView so getService() and createUserInfoPresenter(), which read this
        // field, return the service rather than null if the base setup calls them.
        mService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        super.initView(userProfileRepository);

        mAvatar = findViewById(R.id.avatar);
        mPassword = findViewById(R.id.password);
        // Photo picking is offered only for a non-device account with a network connection;
        // otherwise the avatar and take-photo button get no listeners and stay inert.
        if (mService != null && !mService.isDeviceAccount() && NetworkConnectionManager.isNetworkAvailable()) {
            // The lambda reads mAvatarUploadPresenter at click time, by which point the assignment
            // below has already run.
            mAvatar.setOnClickListener(v -> mAvatarUploadPresenter.showPickPhotoMenu());
            findViewById(R.id.btn_take_photo).setOnClickListener(v -> mAvatarUploadPresenter.takePhoto());
        }
        mAvatarUploadPresenter = new AvatarUploadPresenter(this, userProfileRepository, mService, getContext());

        mCommonPromoCheckBox = findViewById(R.id.user_email_communication);
        if (mCommonPromoCheckBox != null) {
            // Checking or unchecking the master box pushes the same state onto both sub-options.
            mCommonPromoCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                mUserEmailPromo.setChecked(isChecked);
                mUserEmailNewsDigest.setChecked(isChecked);
            });
            // Example: with the master box cleared, promo goes false first while digest is still
            // true, so nothing happens; digest then goes false, both are now off, and
            // setChecked(false) on the already-false master changes nothing and fires no listener.
            mUserEmailPromo.setOnCheckedChangeListener((compoundButton, isChecked) -> unCheckEmailCheckBox());

            mUserEmailNewsDigest.setOnCheckedChangeListener((compoundButton, isChecked) -> unCheckEmailCheckBox());
        }

        ImageView arrow = findViewById(R.id.user_email_communication_arrow);
        arrow.setOnClickListener(view -> {
            View container = findViewById(R.id.email_promo_container);

            // True when the container is currently hidden, meaning this click opens it.
            boolean isOpen = container.getVisibility() == View.GONE;
            container.setVisibility(isOpen ? View.VISIBLE : View.GONE);

            // Opening rotates the arrow from 0 to 180 degrees, closing turns it back, over 200 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(arrow,
                    "rotation", isOpen ? 0f : 180f, isOpen ? 180f : 0f);
            anim.setDuration(200).start();
        });
    }

    @Override
    protected UserInfoPresenter createUserInfoPresenter() {
        return new RequestUserInfoPresenter(getService(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mChangePasswordPresenter != null) {
            mChangePasswordPresenter.unsubscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_user_info;
    }

    @Override
    protected Service getService() {
        return mService;
    }

    private void unCheckEmailCheckBox() {
        if (!(mUserEmailPromo.isChecked() || mUserEmailNewsDigest.isChecked())) {
            mCommonPromoCheckBox.setChecked(false);
        }
    }

    //region AvatarUploadView
    @Override
    public ImageView getAvatarView() {
        return mAvatar;
    }

    /**
     * Requires the view's context to be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    @Override
    public void updateAvatarView(Service service) {

        if (TextUtils.isEmpty(service.getProfilePhotoUrl()) || TextUtils.isEmpty(service.getProfilePhotoUrl())) {
            return;
        }

        final String profilePhotoUrl = service.getProfilePhotoUrl();
        // The size goes in as both width and height, and the separator follows the URL's existing
        // query: for example "photo.jpg" becomes "photo.jpg?width=S&height=S", while
        // "photo.jpg?v=2" gets "&width=S&height=S", with S taken from
        // GlobalConfiguration.getDimensionSize(100).
        String profileSrc = String.format("%1$s" + (profilePhotoUrl.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s",
                profilePhotoUrl, GlobalConfiguration.getDimensionSize(100));

        // The user_photo drawable shows until the image is loaded.
        Glide.with(mAvatar).load(profileSrc).placeholder(R.drawable.user_photo).into(mAvatar);
    }
    //endregion

    //region Activity lifecycle
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent responseIntent) {
        // Only the request code and result intent are passed on; the response code is not
        // forwarded.
        mAvatarUploadPresenter.handleActivityResult(requestCode, responseIntent);
    }
    //endregion

    @Override
    public void saved() {
        // An empty field means the password is left as it is and the save finishes straight away.
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mListener.saved();
        } else {
            // After a successful change the flag is set, so a later save reports done instead of
            // sending the same password again.
            if (mChangePasswordPresenter.getWasPasswordChanged()) {
                mListener.saved();
            } else {
                // Only the new password is sent; the other two arguments are passed as null.
                mChangePasswordPresenter.changePassword(null, password, null);
            }
        }
    }

    @Override
    public void provideInfo(UserInfo userInfo) {
        super.provideInfo(userInfo);

        // A fresh presenter is built for each delivered UserInfo, replacing any earlier one.
        mChangePasswordPresenter = new ChangePasswordPresenter(this, mService, userInfo);
        updateAvatarView(mService);
    }

    @Override
    public void close() {
        // Null-checked because the listener may not be set when close is called.
        if (mListener != null) {
            mListener.close();
        }
    }
}
