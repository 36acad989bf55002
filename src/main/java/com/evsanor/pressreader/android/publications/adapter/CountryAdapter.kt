/*
 * Shows a list of countries, each with its name, a locale-formatted newspaper count and, when the
 * app configuration allows, a flag image. All rows share the filter passed to the constructor. A
 * click passes the country together with that filter to the listener.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.graphics.CountryImageUriBuilder
import com.evsanor.pressreader.android.core.graphics.glide.rx.url.RxUrlLoadModel
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.publications.R

import java.text.NumberFormat

class CountryAdapter(
    val data: List<Country>,
    val filter: NewspaperFilter,
    val appConfiguration: AppConfiguration
) : RecyclerView.Adapter<CountryAdapter.CountryItemViewHolder>() {

    /**
     * Read when each click happens, so it can be set or replaced at any time; while it is null,
     * clicks do nothing.
     */
    var listener: Listener? = null

    interface Listener {

        fun onCountryClicked(country: Country, filter: NewspaperFilter)

    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryItemViewHolder {
        return CountryItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.local_store_country_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CountryItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class CountryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)
        val image: ImageView = itemView.findViewById(R.id.flag)

        fun bind(theCountry: Country) {
            title.text = theCountry.name
            // Formats the count with the default locale's NumberFormat, so 1234 shows as "1,234"
            // in a US locale.
            count.text = NumberFormat.getInstance().format(theCountry.newspapersCount)
            // Both branches set the flag's visibility, so a recycled row always matches the
            // current feature setting.
            if (appConfiguration.features.showCountryFlagsInCatalog) {
                // Loads through an RxUrlLoadModel made from the country's flag URI and its ISO
                // code.
                Glide.with(image)
                    .load(
                        RxUrlLoadModel(
                            CountryImageUriBuilder().getCountryFlagUri(theCountry), theCountry.isoCode
                        )
                    )
                    .into(image)
                image.toVisible()
            } else {
                image.toGone()
            }

            // Each bind replaces the click handler, so a recycled row reports the country it
            // currently shows.
            itemView.setOnClickListener {
                listener?.onCountryClicked(theCountry, filter)
            }
        }
    }
}
