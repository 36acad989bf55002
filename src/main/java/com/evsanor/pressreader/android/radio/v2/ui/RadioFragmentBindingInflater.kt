/*
 * Hands out the generated radio binding's inflate function as a plain function value.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.radio.databinding.FragmentRadioBinding

/**
 * Arguments are the inflater, optional parent and attach flag.
 */
inline val radioFragmentBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding
    get() = FragmentRadioBinding::inflate
