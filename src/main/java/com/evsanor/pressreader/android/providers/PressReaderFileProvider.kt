/*
 * Subclasses FileProvider with no added behaviour, giving the app its own provider class.
 */
package com.evsanor.pressreader.android.providers

import androidx.core.content.FileProvider

class PressReaderFileProvider
    : FileProvider()
