package com.evsanor.pressreader.android.oem.graphics.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.LibraryGlideModule

/**
 * The OEM SDK's Glide library module, the one the Glide indexer marker
 * (com.bumptech.glide.annotation.compiler.GlideIndexer_GlideModule_..._SdkOemLibraryGlideModule)
 * names. It adds no components of its own; the reader's loaders come from PRLibraryGlideModule.
 */
@GlideModule
class SdkOemLibraryGlideModule : LibraryGlideModule()
