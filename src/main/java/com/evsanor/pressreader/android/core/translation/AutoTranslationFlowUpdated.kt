/*
 * Declares an empty class with no fields or behaviour.
 */
package com.evsanor.pressreader.android.core.translation

class AutoTranslationFlowUpdated
