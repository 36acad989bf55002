/*
 * Gives an already-built RadioService its repository, browse tree, analytics service and
 * permission helper by assigning each straight into a field. One Provider per dependency is stored
 * at construction, or through create. injectMembers asks each Provider for a value in a fixed
 * order and passes it to the matching static inject method. That method can also be called alone
 * to set a single field. Nothing is cached here, so whether a field gets a fresh or a shared
 * object depends on the Provider passed in.
 */
package com.evsanor.pressreader.android.radio.v2.service;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.radio.net.RadioRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioService_MembersInjector implements MembersInjector<RadioService> {
  private final Provider<RadioRepository> radioRepositoryProvider;

  private final Provider<BrowseTree> browseTreeProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperWrapperProvider;

  public RadioService_MembersInjector(
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<BrowseTree> browseTreeProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider) {
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.browseTreeProvider = browseTreeProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.permissionHelperWrapperProvider = permissionHelperWrapperProvider;
  }

  public static MembersInjector<RadioService> create(
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<BrowseTree> browseTreeProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider) {
    return new RadioService_MembersInjector(radioRepositoryProvider, browseTreeProvider, analyticsServiceProvider, permissionHelperWrapperProvider);
  }

  /**
   * Each get() runs at injection time, not when this injector is built. If one Provider throws,
   * the fields set before it stay set and the later ones are left untouched.
   */
  @Override
  public void injectMembers(RadioService instance) {
    injectRadioRepository(instance, radioRepositoryProvider.get());
    injectBrowseTree(instance, browseTreeProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectPermissionHelperWrapper(instance, permissionHelperWrapperProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package for the assignment
   * to compile.
   */
  public static void injectRadioRepository(RadioService instance, RadioRepository radioRepository) {
    instance.radioRepository = radioRepository;
  }

  public static void injectBrowseTree(RadioService instance, BrowseTree browseTree) {
    instance.browseTree = browseTree;
  }

  public static void injectAnalyticsService(RadioService instance,
      AnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  public static void injectPermissionHelperWrapper(RadioService instance,
      PermissionHelperWrapper permissionHelperWrapper) {
    instance.permissionHelperWrapper = permissionHelperWrapper;
  }
}
