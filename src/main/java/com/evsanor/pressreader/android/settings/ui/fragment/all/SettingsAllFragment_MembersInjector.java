/*
 * Fills five fields of a SettingsAllFragment from Dagger providers: the view model factory, a
 * storage helper, a debug command helper, the hotzone controller and a permission helper wrapper.
 * injectMembers asks each provider once and writes the results in a fixed order through the static
 * inject methods. Those methods assign the fragment's fields directly, so the fields must be
 * reachable from this package. Each static method can also be called alone to set a single field
 * without touching the others.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.DebugCommandHelper;
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.SettingsStorageHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAllFragment_MembersInjector implements MembersInjector<SettingsAllFragment> {
  /**
   * The providers are only stored here, and none of them is queried until injectMembers runs.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsStorageHelper> settingsStorageHelperProvider;

  private final Provider<DebugCommandHelper> debugCommandHelperProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperProvider;

  public SettingsAllFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsStorageHelper> settingsStorageHelperProvider,
      Provider<DebugCommandHelper> debugCommandHelperProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsStorageHelperProvider = settingsStorageHelperProvider;
    this.debugCommandHelperProvider = debugCommandHelperProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.permissionHelperProvider = permissionHelperProvider;
  }

  public static MembersInjector<SettingsAllFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsStorageHelper> settingsStorageHelperProvider,
      Provider<DebugCommandHelper> debugCommandHelperProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider) {
    return new SettingsAllFragment_MembersInjector(viewModelProvider, settingsStorageHelperProvider, debugCommandHelperProvider, hotzoneControllerProvider, permissionHelperProvider);
  }

  @Override
  public void injectMembers(SettingsAllFragment instance) {
    // Every provider is asked once per injection, so injecting two fragments queries each provider
    // twice. Whether the fragments share an object depends on the provider's scoping.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsStorageHelper(instance, settingsStorageHelperProvider.get());
    injectDebugCommandHelper(instance, debugCommandHelperProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectPermissionHelper(instance, permissionHelperProvider.get());
  }

  /**
   * Overwrites the field on every call, including with null, and does not check whether the
   * fragment was already injected.
   */
  public static void injectViewModelProvider(SettingsAllFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsStorageHelper(SettingsAllFragment instance,
      SettingsStorageHelper settingsStorageHelper) {
    instance.settingsStorageHelper = settingsStorageHelper;
  }

  public static void injectDebugCommandHelper(SettingsAllFragment instance,
      DebugCommandHelper debugCommandHelper) {
    instance.debugCommandHelper = debugCommandHelper;
  }

  public static void injectHotzoneController(SettingsAllFragment instance,
      HotzoneController hotzoneController) {
    // The fragment receives the HotzoneController directly, while SettingsAllViewModel_Factory
    // gives the view model a HotzoneRepository instead.
    instance.hotzoneController = hotzoneController;
  }

  public static void injectPermissionHelper(SettingsAllFragment instance,
      PermissionHelperWrapper permissionHelper) {
    // The field is named permissionHelper but holds a PermissionHelperWrapper.
    instance.permissionHelper = permissionHelper;
  }
}
