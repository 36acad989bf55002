/*
 * Picks the first registered video service whose test accepts a URL. It delegates either a network
 * lookup (resolve, on the io scheduler) or an offline guess (fastResolve) to that service.
 */
package com.evsanor.pressreader.android.reading.nativeflow.videohosting;

import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoResolver {

    /**
     * Order matters: Vimeo is checked first because the YouTube service's test accepts every URL,
     * which makes YouTube the fallback for anything else.
     */
    private static List<VideoService>  mServices = new ArrayList<VideoService>(2) {{
        add(new VimeoService());
        add(new YoutubeService(ServiceLocator.getInstance().getContext()));
    }};

    public static Single<VideoInfo> resolve(final String fullUrl) {
        // The lookup runs lazily on subscription on an io thread; a thrown exception, including
        // the no-match one, reaches subscribers as an error.
        return Single.fromCallable(() -> {
                    for (VideoService service : mServices) {
                        if (service.test(fullUrl)) {
                            return service.requestInfo(fullUrl);
                        }
                    }
                    throw new RuntimeException("Service not matched");
                }
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Runs synchronously on the caller's thread and does no network work.
     */
    public static VideoInfo fastResolve(final String videoUrl) {
        for (VideoService service : mServices) {
            if (service.test(videoUrl)) {
                return service.fastResolve(videoUrl);
            }
        }
        throw new RuntimeException("Service not matched");
    }
}
