/*
 * Lets the user pick an avatar image from the camera or a gallery, optionally crops it through an
 * external crop activity, then uploads it as a JPEG and shows the new avatar. showPickPhotoMenu
 * leads to takePhoto or pickGalley, both of which start an activity with PICK_PHOTO. The host must
 * pass activity results to handleActivityResult, which copies a picked image into the cache and
 * calls dropCrop. dropCrop either starts a CROP_PHOTO activity or uploads right away. A crop
 * result is decoded from the intent extras or from mCropFile and handed to uploadPhoto. mTempUri
 * and mCropFile carry state between these calls, so they must run in this order.
 */
package com.evsanor.pressreader.android.view.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.ProfileAvatarParams;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.multipart.MultipartUtility;
import com.evsanor.pressreader.android.view.presenter.view.AvatarUploadView;
import com.evsanor.pressreader.android.view.rx.RxProgressDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import timber.log.Timber;

public class AvatarUploadPresenter {
    /**
     * Camera and gallery both use PICK_PHOTO, so handleActivityResult treats their results the
     * same way.
     */
    public static final int PICK_PHOTO = 1;
    public static final int CROP_PHOTO = 2;

    private AvatarUploadView mAvatarUploadView;
    /**
     * Source image for cropping and for uploadPhoto's fallback decode; it is either the camera
     * output URI or the URI of the cached copy of a picked file.
     */
    private Uri mTempUri;
    private UserProfileRepository mUserRepository;
    private Service mService;
    private Context mContext;
    /**
     * Written on the io thread during an upload and read by the main-thread completion callback;
     * it stays null unless the server accepts the upload.
     */
    private String mAvatarUrl;
    /**
     * File the crop activity is asked to write to; it stays null when no output file could be
     * prepared.
     */
    private File mCropFile;

    public AvatarUploadPresenter(AvatarUploadView view, UserProfileRepository userRepository, Service service, Context context) {
        this.mAvatarUploadView = view;
        mUserRepository = userRepository;
        mService = service;
        mContext = context;
    }

    /**
     * The popup is anchored to the avatar view; the listener returns true for every item,
     * including items that match neither id.
     */
    public void showPickPhotoMenu() {
        PopupMenu pickPhotoMenu = new PopupMenu(mContext, mAvatarUploadView.getAvatarView());
        pickPhotoMenu.getMenuInflater().inflate(R.menu.accounts_pick_photo, pickPhotoMenu.getMenu());
        pickPhotoMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_photo) {
                takePhoto();
            } else if (item.getItemId() == R.id.menu_gallery) {
                pickGalley();
            }
            return true;
        });
        pickPhotoMenu.show();
    }

    public void pickGalley() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*");
        intent.putExtra("return-data", true);
        try {
            // Only ActivityNotFoundException is caught here, while takePhoto catches any
            // Throwable.
            mAvatarUploadView.startActivityForResult(intent, PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            Timber.tag("pickGallery").e(e);
            Toast.makeText(mContext, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    public void takePhoto() {
        // Cleared first, so if creating the temp file fails, the camera intent carries a null
        // EXTRA_OUTPUT.
        mTempUri = null;
        try {
            // The authority passed to FileProvider is the app's package name; the same authority
            // is used for every URI in this class.
            mTempUri = FileProvider.getUriForFile(mContext,
                    ServiceLocator.getInstance().getGeneralInfo().getPackageName(), File.createTempFile("avatar", ".jpg", DataStorageHelper.getCacheDir("temp")));
        } catch (Throwable e) {
            Timber.e(e);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
        intent.putExtra("return-data", true);
        try {
            // The camera result comes back under PICK_PHOTO and reaches dropCrop through mTempUri,
            // because a capture with EXTRA_OUTPUT may return no data URI.
            mAvatarUploadView.startActivityForResult(intent, PICK_PHOTO);
        } catch (Throwable e) {
            Timber.tag("takePhoto").e(e);
            Toast.makeText(mContext, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the picked content into a cache temp file and returns a FileProvider URI for it. An
     * IOException during the copy is only logged, so the URI of a partly written or empty file can
     * still be returned. Only failures from creating the file or building the URI reach the
     * caller.
     */
    private Uri copyPickFile(Uri data) throws Exception {
        File tempFile = File.createTempFile("avatar", ".jpg", DataStorageHelper.getCacheDir("temp"));
        String tempFileName = tempFile.getAbsolutePath();

        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        try {
            input = new BufferedInputStream(mContext.getContentResolver().openInputStream(data));
            output = new BufferedOutputStream(new FileOutputStream(tempFileName, false));

            // The copy reads in 1 KB chunks; for example, a 2500-byte image is read as 1024, 1024
            // and 452 bytes, and then read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }

        } catch (IOException e) {
            Timber.e(e);
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }

        return FileProvider.getUriForFile(mContext,
                ServiceLocator.getInstance().getGeneralInfo().getPackageName(), tempFile);
    }

    /**
     * Returns true for either request code whatever the outcome, so the caller can tell that the
     * result was consumed. When data or its URI is null, mTempUri keeps the URI that takePhoto
     * set.
     */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if (requestCode == PICK_PHOTO) {
            if (data != null && data.getData() != null){
                try {
                    mTempUri = copyPickFile(data.getData());
                } catch (Exception e) {
                    Timber.tag("pickPhoto").e(e);
                    // If the copy fails, cropping falls back to the original content URI.
                    mTempUri = data.getData();
                }
            }
            dropCrop();
        } else if (requestCode == CROP_PHOTO) {
            try {
                // Three cases are handled: a bitmap returned inline under "data", a crop file that
                // already has bytes, and an empty crop file that is polled.
                if (hasCropData(data)) {
                    uploadPhoto((Bitmap) data.getExtras().getParcelable("data"));
                } else if (mCropFile != null) {
                    if (mCropFile.length() > 0) {
                        uploadPhoto(BitmapFactory.decodeFile(mCropFile.getAbsolutePath()));
                    } else {
                        // The crop file may still be written; poll it and keep it until the timer ends
                        new CountDownTimer(7000, 1000){
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Runs about once a second for up to 7 seconds; the first
                                // successful decode uploads the image, stops the timer and removes
                                // the file.
                                Bitmap bt = BitmapFactory.decodeFile(mCropFile.getAbsolutePath());
                                if (bt != null) {
                                    uploadPhoto(bt);
                                        cancel();
                                    deleteCropFile();
                                    }
                                }

                            @Override
                            public void onFinish() {
                                deleteCropFile();
                            }
                        }.start();
                        // Returns early so the delete after this block does not remove the file
                        // while the timer is still polling it.
                        return true;
                    }
                }
            } catch (Throwable e) {
                // On any failure the crop file is removed, and the error is then rethrown to the
                // caller.
                deleteCropFile();
                throw e;
            }
            // The bitmap has already been decoded into memory at this point, so the file is no
            // longer needed.
            deleteCropFile();
        }
        return requestCode == PICK_PHOTO || requestCode == CROP_PHOTO;
    }

    private void deleteCropFile() {
        if (mCropFile != null) {
            mCropFile.delete();
            mCropFile = null;
        }
    }

    private boolean hasCropData(Intent data) {
        return  data != null && data.hasExtra("data");
    }

    /**
     * Removes any leftover crop file before a new crop starts. If no activity handles the crop
     * action, the uncropped image at mTempUri is uploaded directly.
     */
    private void dropCrop() {
        if (mCropFile != null) {
            mCropFile.delete();
        }
        mCropFile = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mTempUri, "image/*");
        PackageManager imagePackage = ServiceLocator.getInstance().getContext().getPackageManager();
        List<ResolveInfo> cropActivities = imagePackage.queryIntentActivities(intent, 0);
        if (cropActivities.isEmpty()) {
            try {
                uploadPhoto(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mTempUri));
            } catch (Exception e) {
                Timber.tag("uploadPhoto").e(e);
                Toast.makeText(mContext, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Requests a square 350 by 350 result with a 1:1 aspect ratio.
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("scale", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // Return the bitmap in the result intent unless an output file could be prepared
            boolean returnData = true;
            // If the cache root is missing, no output file is set up and the crop activity is
            // asked to return the bitmap inline.
            File cacheDir = DataStorageHelper.getCacheDir("");
            if (cacheDir != null && cacheDir.exists()) {
                mCropFile = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
                try {
                    mCropFile.createNewFile();
                    Uri uri = FileProvider.getUriForFile(mContext,
                            ServiceLocator.getInstance().getGeneralInfo().getPackageName(), mCropFile);

                    for( ResolveInfo resInfo : cropActivities)
                    {
                        // The intent flags only cover the intent's data URI, so each candidate
                        // crop package gets an explicit read and write grant on the output URI.
                        mContext.grantUriPermission(resInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // Set only after the file, its URI and the grants have all succeeded. If any
                    // of them fails, mCropFile may still be set, but hasCropData is checked first
                    // when the result comes back.
                    returnData = false;
                } catch (Throwable e) {Timber.e(e);}
            }
            intent.putExtra("return-data", returnData);
            try {
                mAvatarUploadView.startActivityForResult(intent, CROP_PHOTO);
            } catch (ActivityNotFoundException e) {
                Timber.e(e);
                // A null bitmap makes uploadPhoto decode the image from mTempUri itself.
                uploadPhoto(null);
            } catch (Exception e) {
                Timber.tag("cropPhoto").e(e);
                Toast.makeText(mContext, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When no bitmap is given, mTempUri is resolved to a file path through the MediaStore DATA
     * column, falling back to the URI's path. The image is then compressed to JPEG at quality 90
     * and sent as the multipart part "PhotoFile". A 200 or 204 response refreshes the profile and
     * builds an avatar URL sized to the view's width.
     */
    private void uploadPhoto(Bitmap bitmap) {
        mAvatarUrl = null;
        // The work runs on the io thread behind a progress dialog. The result is delivered on the
        // main thread, where a circle-cropped Glide load follows, or a network error toast is
        // shown on any exception.
        Completable.fromAction(() -> {
            // The view width is read up front and later sizes the avatar URL.
            int avatarSize = mAvatarUploadView.getAvatarView().getWidth();
            Bitmap userPhoto = bitmap;
            if (userPhoto == null) {
                try {
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    final CursorLoader cursorLoader = new CursorLoader(mContext, mTempUri, filePathColumn, null, null, null);
                    Cursor cursor = cursorLoader.loadInBackground();
                    String picturePath = mTempUri.getPath();
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        cursor.moveToFirst();
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                    userPhoto = BitmapFactory.decodeFile(picturePath);
                } catch (OutOfMemoryError | Exception e) {
                    Timber.e(e);
                }
            }
            // Finishes normally rather than failing, so the success callback still runs with
            // mAvatarUrl null and no error toast is shown.
            if (userPhoto == null) return;

            File tempFile = File.createTempFile("avatar", ".jpg", DataStorageHelper.getCacheDir("temp"));
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            userPhoto.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();

            String token = AuthService.getOnlineToken(mService);
            // A missing token also ends the action without an error.
            if (token == null) return;
            String url = ResourceUrl.ONLINE_SERVICES.getServiceUrl(mService, token, "social/UploadPhoto");

            try {
                // The interrupt checks let a disposed subscription skip the network request and
                // the profile refresh.
                if (!Thread.currentThread().isInterrupted()) {
                    boolean result;
                    MultipartUtility multipart = new MultipartUtility(new URL(url), false);
                    try {
                        multipart.addFilePart("PhotoFile", tempFile.getName(), new FileInputStream(tempFile), null);
                        HttpURLConnection response = multipart.getConnection();
                        result = (HttpURLConnection.HTTP_OK == response.getResponseCode() || HttpURLConnection.HTTP_NO_CONTENT == response.getResponseCode());
                    } finally {
                        multipart.close();
                    }
                    if (result && !Thread.currentThread().isInterrupted()) {
                        // Blocks on the io thread until the profile has been fetched again, before
                        // the new avatar URL is built.
                        mUserRepository.getUserSocialProfile(mService, true, false).blockingGet();
                        mAvatarUrl = ProfileAvatarParams.getAvatarUrl(mService, avatarSize);
                    }
                }
            } finally {
                // The compressed JPEG is deleted whether or not the upload succeeds.
                tempFile.delete();
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(new RxProgressDialog<>(mContext))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Glide.with(mAvatarUploadView.getAvatarView())
                        .load(mAvatarUrl)
                        .apply(new RequestOptions().circleCrop())
                              .transition(GenericTransitionOptions.with(R.anim.popup_out_scale))
                        .into(mAvatarUploadView.getAvatarView()),
                        e -> Toast.makeText(mContext, R.string.error_network_error, Toast.LENGTH_SHORT).show());

    }

    /**
     * Later uploads read mService when they run, so a replacement also affects an upload that has
     * not started its request yet.
     */
    public void setService(Service service) {
        mService = service;
    }
}
