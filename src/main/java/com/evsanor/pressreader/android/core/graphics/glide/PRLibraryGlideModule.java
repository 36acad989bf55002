/*
 * Registers with Glide the three custom loaders that turn PdfImageLoaderModel, PdfPageLoaderModel
 * and RxUrlLoadModel into InputStreams. It also provides static helpers that cancel and clear a
 * Glide request for a target or a view. Every helper catches and logs any Throwable, so a failing
 * clear never propagates to the caller. The Context-based helpers first check through canClean
 * that the context's activity is not destroyed, because Glide.with rejects a destroyed activity.
 */
package com.evsanor.pressreader.android.core.graphics.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.request.target.Target;
import com.evsanor.pressreader.android.core.graphics.glide.pdf.image.PdfImageLoaderFactory;
import com.evsanor.pressreader.android.core.graphics.glide.pdf.image.PdfImageLoaderModel;
import com.evsanor.pressreader.android.core.graphics.glide.pdf.page.PdfPageLoaderFactory;
import com.evsanor.pressreader.android.core.graphics.glide.pdf.page.PdfPageLoaderModel;
import com.evsanor.pressreader.android.core.graphics.glide.rx.url.RxUrlLoadModel;
import com.evsanor.pressreader.android.core.graphics.glide.rx.url.RxUrlLoaderFactory;
import com.evsanor.pressreader.android.navigation.NavigationController;

import java.io.InputStream;

import timber.log.Timber;

@GlideModule
public final class PRLibraryGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

        // append places each factory after any loaders already registered for the same model and
        // data classes. The model classes handled here are this app's own types.
        registry.append(
                PdfImageLoaderModel.class, InputStream.class,
                new PdfImageLoaderFactory());

        registry.append(
                PdfPageLoaderModel.class, InputStream.class,
                new PdfPageLoaderFactory());

        registry.append(
                RxUrlLoadModel.class, InputStream.class,
                new RxUrlLoaderFactory());

    }

    /**
     * Returns false for a null context or target. A context that resolves to no activity still
     * counts as clearable, and Glide then uses its non-activity request manager.
     */
    private static boolean canClean(Context context, Object target) {
        if (context == null || target == null) {
            return false;
        }

        Activity activity = NavigationController.getActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    public static void clearRequest(@NonNull RequestManager requestManager, Target<?> target) {
        // The null checks run even though the parameter is annotated @NonNull, because the
        // annotation is not enforced at runtime.
        if (requestManager != null && target != null) {
            try {
                requestManager.clear(target);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Same guarded clear as the Target overload, keyed by the view whose request should be
     * cancelled.
     */
    public static void clearRequest(@NonNull RequestManager requestManager, View view) {
        if (requestManager != null && view != null) {
            try {
                requestManager.clear(view);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    /**
     * @deprecated cleanup context should be provided with the correct lifecycle of the owner.
     */
    @Deprecated
    public static void clear(@NonNull Context context, Target<?> target) {
        // Skipped silently when canClean is false, which leaves any running request for that
        // target untouched.
        if (canClean(context, target)) {
            try {
                // Glide.with is resolved on every call from the supplied context. That is why an
                // activity whose lifecycle has ended has to be filtered out first.
                Glide.with(context).clear(target);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    /**
     * @deprecated cleanup context should be provided with the correct lifecycle of the owner.
     */
    @Deprecated
    public static void clear(@NonNull Context context, View view) {
        if (canClean(context, view)) {
            try {
                Glide.with(context).clear(view);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }
}
