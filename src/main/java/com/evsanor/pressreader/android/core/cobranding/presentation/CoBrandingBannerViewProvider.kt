/*
 * Inflates one of two banner layouts into the given view group, based on the style, and returns
 * that layout's logo, text and separator views. Since the style is fixed at construction, each
 * getter's cast matches the binding made in the same branch.
 */
package com.evsanor.pressreader.android.core.cobranding.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding

import com.evsanor.pressreader.android.databinding.ViewCoBrandingBannerBinding
import com.evsanor.pressreader.android.databinding.ViewCoBrandingBannerTabletBinding

class CoBrandingBannerViewProvider(context: Context,
                                   coBrandingBannerView: ViewGroup,
                                   private val style: CoBrandingBannerView.Style) {

    /**
     * The two-argument inflate adds the layout's views to the banner view itself instead of
     * returning a detached root.
     */
    private val binding: ViewBinding = when(style) {
        CoBrandingBannerView.Style.DEFAULT -> ViewCoBrandingBannerBinding.inflate(LayoutInflater.from(context), coBrandingBannerView)
        CoBrandingBannerView.Style.TABLET_CATALOG -> ViewCoBrandingBannerTabletBinding.inflate(LayoutInflater.from(context), coBrandingBannerView)
    }

    /**
     * Both layouts name their logo logoImageView, so callers get the same view type whichever
     * style is used.
     */
    val logo: AppCompatImageView
        get() = when(style) {
            CoBrandingBannerView.Style.DEFAULT -> (binding as ViewCoBrandingBannerBinding).logoImageView
            CoBrandingBannerView.Style.TABLET_CATALOG -> (binding as ViewCoBrandingBannerTabletBinding).logoImageView
        }

    /**
     * Resolved again on each access from the stored binding; no view reference is cached.
     */
    val text: TextView
        get() = when(style) {
            CoBrandingBannerView.Style.DEFAULT -> (binding as ViewCoBrandingBannerBinding).mainText
            CoBrandingBannerView.Style.TABLET_CATALOG -> (binding as ViewCoBrandingBannerTabletBinding).mainText
        }

    /**
     * Null for DEFAULT, because only the tablet layout contains a separator.
     */
    val separator: View?
        get() = when(style) {
            CoBrandingBannerView.Style.DEFAULT -> null
            CoBrandingBannerView.Style.TABLET_CATALOG -> (binding as ViewCoBrandingBannerTabletBinding).separator
        }

}
