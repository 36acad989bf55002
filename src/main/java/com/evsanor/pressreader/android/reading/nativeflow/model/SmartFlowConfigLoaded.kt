/*
 * An empty class with no members, usable only as a type or marker instance.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

class SmartFlowConfigLoaded
