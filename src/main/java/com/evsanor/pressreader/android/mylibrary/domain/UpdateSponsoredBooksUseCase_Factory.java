package com.evsanor.pressreader.android.mylibrary.domain;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateSponsoredBooksUseCase_Factory implements Factory<UpdateSponsoredBooksUseCase> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  public UpdateSponsoredBooksUseCase_Factory(
      Provider<BooksRepository> booksRepositoryProvider) {
    // This only stores the provider; no repository is requested until get() runs.
    this.booksRepositoryProvider = booksRepositoryProvider;
  }

  @Override
  public UpdateSponsoredBooksUseCase get() {
    return newInstance(booksRepositoryProvider.get());
  }

  public static UpdateSponsoredBooksUseCase_Factory create(
      Provider<BooksRepository> booksRepositoryProvider) {
    return new UpdateSponsoredBooksUseCase_Factory(booksRepositoryProvider);
  }

  public static UpdateSponsoredBooksUseCase newInstance(BooksRepository booksRepository) {
    return new UpdateSponsoredBooksUseCase(booksRepository);
  }
}
