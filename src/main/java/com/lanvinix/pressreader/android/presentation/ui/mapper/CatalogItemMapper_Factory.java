/*
 * Supplies CatalogItemMapper by resolving three item mappers, for publication buttons,
 * publications and books, and passing them to its constructor. get pulls them in that order on
 * every call and newInstance performs the construction. Each request therefore gets a new
 * CatalogItemMapper wired to whatever instances the three providers return.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper;

import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.BookItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationButtonItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationItemMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogItemMapper_Factory implements Factory<CatalogItemMapper> {
  /**
   * Stored, not resolved. None of the three mappers is built until get is called.
   */
  private final Provider<PublicationButtonItemMapper> publicationButtonMapperProvider;

  private final Provider<PublicationItemMapper> publicationItemMapperProvider;

  private final Provider<BookItemMapper> bookItemMapperProvider;

  public CatalogItemMapper_Factory(Provider<PublicationButtonItemMapper> publicationButtonMapperProvider,
      Provider<PublicationItemMapper> publicationItemMapperProvider,
      Provider<BookItemMapper> bookItemMapperProvider) {
    this.publicationButtonMapperProvider = publicationButtonMapperProvider;
    this.publicationItemMapperProvider = publicationItemMapperProvider;
    this.bookItemMapperProvider = bookItemMapperProvider;
  }

  @Override
  public CatalogItemMapper get() {
    // The parameter order is button mapper, item mapper, book mapper, matching newInstance and the
    // constructor. The three types differ, so a mismatch would not compile.
    return newInstance(publicationButtonMapperProvider.get(), publicationItemMapperProvider.get(), bookItemMapperProvider.get());
  }

  public static CatalogItemMapper_Factory create(Provider<PublicationButtonItemMapper> publicationButtonMapperProvider,
      Provider<PublicationItemMapper> publicationItemMapperProvider,
      Provider<BookItemMapper> bookItemMapperProvider) {
    // Equivalent to calling the constructor; neither resolves a mapper.
    return new CatalogItemMapper_Factory(publicationButtonMapperProvider, publicationItemMapperProvider, bookItemMapperProvider);
  }

  public static CatalogItemMapper newInstance(PublicationButtonItemMapper publicationButtonMapper, PublicationItemMapper publicationItemMapper, BookItemMapper bookItemMapper) {
    // Callable with mappers already in hand, skipping the providers.
    return new CatalogItemMapper(publicationButtonMapper, publicationItemMapper, bookItemMapper);
  }
}
