/*
 * Empty class with no members; only its name carries any meaning.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_evsanor_pressreader_android_core_graphics_glide_PRLibraryGlideModule {
}
