/*
 * Keys for the SharingUseCase map that SharingModule selects from.
 */
package com.evsanor.pressreader.android.di

enum class SharingProvider {
    PressReader,
    Appsflyer,
}
