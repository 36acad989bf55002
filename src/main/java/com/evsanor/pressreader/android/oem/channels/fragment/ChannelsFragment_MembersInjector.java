/*
 * Fills the view model field of a ChannelsFragment: injectMembers asks the stored provider for a
 * ChannelsViewModel and passes it to the static injectViewModel, which does the actual assignment
 * and can also be called on its own with a view model already in hand.
 */
package com.evsanor.pressreader.android.oem.channels.fragment;

import com.evsanor.pressreader.android.oem.channels.vm.ChannelsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsFragment_MembersInjector implements MembersInjector<ChannelsFragment> {
  private final Provider<ChannelsViewModel> viewModelProvider;

  public ChannelsFragment_MembersInjector(Provider<ChannelsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChannelsFragment> create(
      Provider<ChannelsViewModel> viewModelProvider) {
    return new ChannelsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ChannelsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(ChannelsFragment instance, ChannelsViewModel viewModel) {
    // Assigns the field as given, with no null check, replacing any earlier value.
    instance.viewModel = viewModel;
  }
}
