/*
 * Supplies PermissionHelperWrapper objects for Dagger: get() takes a Context from the stored
 * provider and hands it to newInstance, which calls the constructor, so each request returns a new
 * wrapper while the Context's lifetime is decided by its provider.
 */
package com.evsanor.pressreader.android.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionHelperWrapper_Factory implements Factory<PermissionHelperWrapper> {
  private final Provider<Context> contextProvider;

  public PermissionHelperWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionHelperWrapper get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionHelperWrapper_Factory create(Provider<Context> contextProvider) {
    return new PermissionHelperWrapper_Factory(contextProvider);
  }

  public static PermissionHelperWrapper newInstance(Context context) {
    return new PermissionHelperWrapper(context);
  }
}
