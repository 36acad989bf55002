/*
 * Supplies a DqRequestHelper to Dagger from three dependencies. get() resolves a Context, a
 * GeneralAppInfo and a ServiceMapper from their providers and passes them to ServiceModule, which
 * builds the helper. The null check turns a null result into an exception at this point.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideDqRequestHelperFactory implements Factory<DqRequestHelper> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<GeneralAppInfo> generalAppInfoProvider;

  private final Provider<ServiceMapper> serviceMapperProvider;

  public ServiceModule_ProvideDqRequestHelperFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<GeneralAppInfo> generalAppInfoProvider,
      Provider<ServiceMapper> serviceMapperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.generalAppInfoProvider = generalAppInfoProvider;
    this.serviceMapperProvider = serviceMapperProvider;
  }

  @Override
  public DqRequestHelper get() {
    // Java evaluates arguments left to right, so the providers are asked in the order context, app
    // info, service mapper. If an earlier one throws, the later ones are not called.
    return provideDqRequestHelper(module, contextProvider.get(), generalAppInfoProvider.get(), serviceMapperProvider.get());
  }

  public static ServiceModule_ProvideDqRequestHelperFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<GeneralAppInfo> generalAppInfoProvider,
      Provider<ServiceMapper> serviceMapperProvider) {
    // The providers are only stored here, and none of them is called until get().
    return new ServiceModule_ProvideDqRequestHelperFactory(module, contextProvider, generalAppInfoProvider, serviceMapperProvider);
  }

  public static DqRequestHelper provideDqRequestHelper(ServiceModule module, Context context,
      GeneralAppInfo generalAppInfo, ServiceMapper serviceMapper) {
    return Preconditions.checkNotNullFromProvides(module.provideDqRequestHelper(context, generalAppInfo, serviceMapper));
  }
}
