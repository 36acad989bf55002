/*
 * Dagger factory for MyLibraryCatalog: create wraps a ServiceManager provider, and every call to
 * get pulls a ServiceManager from that provider and builds a fresh catalog through newInstance. It
 * does no caching itself, so any sharing of instances depends on how the component scopes it.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLibraryCatalog_Factory implements Factory<MyLibraryCatalog> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public MyLibraryCatalog_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public MyLibraryCatalog get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static MyLibraryCatalog_Factory create(Provider<ServiceManager> serviceManagerProvider) {
    return new MyLibraryCatalog_Factory(serviceManagerProvider);
  }

  public static MyLibraryCatalog newInstance(ServiceManager serviceManager) {
    return new MyLibraryCatalog(serviceManager);
  }
}
