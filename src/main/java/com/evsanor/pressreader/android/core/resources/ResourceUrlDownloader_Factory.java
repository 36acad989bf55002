/*
 * Dagger factory that builds ResourceUrlDownloader objects from three providers: the application
 * Context, GeneralInfo and ServiceManager. create() only stores the providers. get() resolves them
 * at call time and passes them to newInstance, which calls the downloader constructor directly.
 */
package com.evsanor.pressreader.android.core.resources;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceUrlDownloader_Factory implements Factory<ResourceUrlDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<GeneralInfo> infoProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ResourceUrlDownloader_Factory(Provider<Context> contextProvider,
      Provider<GeneralInfo> infoProvider, Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.infoProvider = infoProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public ResourceUrlDownloader get() {
    // Nothing is cached here; each call builds a new downloader from the providers' current
    // values.
    return newInstance(contextProvider.get(), infoProvider.get(), serviceManagerProvider.get());
  }

  public static ResourceUrlDownloader_Factory create(Provider<Context> contextProvider,
      Provider<GeneralInfo> infoProvider, Provider<ServiceManager> serviceManagerProvider) {
    return new ResourceUrlDownloader_Factory(contextProvider, infoProvider, serviceManagerProvider);
  }

  /**
   * Static entry point for callers that already hold the three dependencies; it builds the
   * downloader exactly as get() does.
   */
  public static ResourceUrlDownloader newInstance(Context appContext, GeneralInfo generalInfo,
      ServiceManager serviceManager) {
    return new ResourceUrlDownloader(appContext, generalInfo, serviceManager);
  }
}
