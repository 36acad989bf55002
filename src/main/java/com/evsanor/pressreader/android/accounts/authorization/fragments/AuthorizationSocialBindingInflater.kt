/*
 * Singleton exposing the generated binding's inflate as a function value taking an inflater,
 * optional parent and attach flag.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding

internal object AuthorizationSocialBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, AuthorizationSocialBinding> by AuthorizationSocialBinding::inflate
