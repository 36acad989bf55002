/*
 * Supplies DebugToConsoleTracker instances to Dagger. get() takes a HotzoneController from the
 * provider and hands it to newInstance, and create and newInstance let callers build the factory
 * or the tracker without going through get().
 */
package com.evsanor.pressreader.android.core.analytics;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugToConsoleTracker_Factory implements Factory<DebugToConsoleTracker> {
  private final Provider<HotzoneController> hotzoneControllerProvider;

  public DebugToConsoleTracker_Factory(Provider<HotzoneController> hotzoneControllerProvider) {
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  @Override
  public DebugToConsoleTracker get() {
    // Each call asks the provider again and constructs a new tracker, so two get() calls never
    // return the same DebugToConsoleTracker object.
    return newInstance(hotzoneControllerProvider.get());
  }

  public static DebugToConsoleTracker_Factory create(
      Provider<HotzoneController> hotzoneControllerProvider) {
    return new DebugToConsoleTracker_Factory(hotzoneControllerProvider);
  }

  public static DebugToConsoleTracker newInstance(HotzoneController hotzoneController) {
    return new DebugToConsoleTracker(hotzoneController);
  }
}
