/*
 * Provides the Migrator binding by calling ServiceModule.provideAccountSettingsMigrator each time
 * get runs, with the static helper turning a null result into a NullPointerException. create only
 * wraps the module, so building the factory does not build a Migrator.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.auth.migration.Migrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideAccountSettingsMigratorFactory implements Factory<Migrator> {
  private final ServiceModule module;

  public ServiceModule_ProvideAccountSettingsMigratorFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Migrator get() {
    return provideAccountSettingsMigrator(module);
  }

  public static ServiceModule_ProvideAccountSettingsMigratorFactory create(ServiceModule module) {
    return new ServiceModule_ProvideAccountSettingsMigratorFactory(module);
  }

  public static Migrator provideAccountSettingsMigrator(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountSettingsMigrator());
  }
}
