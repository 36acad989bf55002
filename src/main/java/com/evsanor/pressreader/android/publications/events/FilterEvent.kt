/*
 * Common base type for the filter events, so one receiver can accept any of them.
 */
package com.evsanor.pressreader.android.publications.events

abstract class FilterEvent
