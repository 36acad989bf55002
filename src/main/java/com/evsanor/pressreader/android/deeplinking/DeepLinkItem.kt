/*
 * Defines the deep-link destinations as a sealed Parcelable hierarchy, so that each variant can be
 * written to a Parcel with its parameters and rebuilt from it. Each variant's writeToParcel writes
 * its fields in a fixed order, and its CREATOR reads them back in exactly that order, so the two
 * must always be edited together. The base-class flag showPopupOnMissingContent is never written
 * to the parcel. It comes back because each creator calls the subclass constructor, which passes
 * the same literal again. The singleton variants write a placeholder int, which their creators
 * read and then discard.
 */
package com.evsanor.pressreader.android.deeplinking

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * showPopupOnMissingContent is fixed per subclass by the argument it passes here. BooksList,
 * PublicationsList and BookDetails pass true, and every other variant takes the default false.
 * Because it is a constructor parameter and not a data-class property, it takes no part in equals
 * or copy of the subclasses.
 */
sealed class DeepLinkItem(
    val showPopupOnMissingContent: Boolean = false
) : Parcelable {

    /**
     * The productId is nullable. writeString accepts null and readString returns null for it, so
     * IapPurchase(null) comes back as IapPurchase(null).
     */
    data class IapPurchase(val productId: String?) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(productId)

        companion object {
            // The Android Parcelable contract looks up a static field named CREATOR. @JvmField
            // exposes the companion property as that static field instead of a getter.
            @JvmField
            val CREATOR: Parcelable.Creator<IapPurchase> = object : Parcelable.Creator<IapPurchase> {
                override fun createFromParcel(parcel: Parcel) = IapPurchase(parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<IapPurchase>(size)
            }
        }
    }

    /**
     * This variant is parcelled as five strings in declaration order, followed by one int for
     * isNewUser.
     */
    data class Authorization(
        val username: String?,
        val password: String?,
        val server: String?,
        val signInProvider: String?,
        val authKey: String?,
        val isNewUser: Boolean
    ) : DeepLinkItem() {

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(username)
                writeString(password)
                writeString(server)
                writeString(signInProvider)
                writeString(authKey)
                // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as
                // true.
                writeInt((if (isNewUser) 1 else 0))
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Authorization> = object : Parcelable.Creator<Authorization> {
                override fun createFromParcel(parcel: Parcel): Authorization {
                    // The reads mirror the writes one for one. Swapping two readString calls would
                    // still compile and run, but it would silently exchange the values, for
                    // example server and signInProvider.
                    return parcel.run {
                        Authorization(
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readString(),
                            readInt() != 0
                        )
                    }
                }

                override fun newArray(size: Int): Array<Authorization?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * BooksList is a singleton, so it has no fields to store. It writes the constant 1 only as a
     * marker.
     */
    object BooksList: DeepLinkItem(true) {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<BooksList> = object : Parcelable.Creator<BooksList> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // The marker is consumed and ignored so that the parcel's read position moves past
                // the int that writeToParcel wrote, which keeps any later reads aligned.
                readInt()
                BooksList
            }

            override fun newArray(size: Int) = arrayOfNulls<BooksList>(size)
        }
    }

    /**
     * MyPublications is a plain class, not an object or data class. Each unparcel therefore
     * creates a new instance, and two instances compare by identity, so they are never equal to
     * each other.
     */
    class MyPublications : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MyPublications> = object : Parcelable.Creator<MyPublications> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    readInt()
                    MyPublications()
                }

                override fun newArray(size: Int) = arrayOfNulls<MyPublications>(size)
            }
        }
    }

    /**
     * The filter is stored as a nested Parcelable. It is written with writeParcelable, which
     * records the filter's class so that it can be re-created on read.
     */
    data class PublicationsList(val newspaperFilter: NewspaperFilter) : DeepLinkItem(true) {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeParcelable(newspaperFilter, flags)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublicationsList> = object : Parcelable.Creator<PublicationsList> {
                override fun createFromParcel(parcel: Parcel) = PublicationsList(
                    parcel.readParcelable<NewspaperFilter?>(PublicationsList::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<PublicationsList>(size)
            }
        }
    }

    data class PublicationsWithDocument(val documentId: String) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(documentId)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublicationsWithDocument> = object : Parcelable.Creator<PublicationsWithDocument> {
                // documentId is non-null, so a parcel written by writeToParcel always yields a
                // string here. The !! only fails on a parcel that was not produced this way.
                override fun createFromParcel(parcel: Parcel) = PublicationsWithDocument(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<PublicationsWithDocument>(size)
            }
        }
    }

    data class CampaignLanding(val campaignId: String?) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(campaignId)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CampaignLanding> = object : Parcelable.Creator<CampaignLanding> {
                override fun createFromParcel(parcel: Parcel) = CampaignLanding(parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<CampaignLanding>(size)
            }
        }
    }

    /**
     * initialQuery is non-null and may be empty. An empty string round-trips as empty, not as
     * null.
     */
    data class Search(val initialQuery: String) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(initialQuery)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Search> = object : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel) = Search(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Search>(size)
            }
        }
    }

    /**
     * This variant is parcelled as three nullable strings in the order cid, bookmarkId,
     * campaignId, and each may be null.
     */
    data class Gift(
        val cid: String?,
        val bookmarkId: String?,
        val campaignId: String?
    ) : DeepLinkItem() {

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(cid)
                writeString(bookmarkId)
                writeString(campaignId)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Gift> = object : Parcelable.Creator<Gift> {
                override fun createFromParcel(parcel: Parcel): Gift {
                    return parcel.run { Gift(readString(), readString(), readString()) }
                }

                override fun newArray(size: Int): Array<Gift?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Every field has a default, so MyLibrary() is valid. The parcel always holds two strings and
     * two ints regardless. For example, MyLibrary(cid = "x", forceDownload = true) writes "x",
     * null, 1, 0 and reads back an equal instance.
     */
    data class MyLibrary(val cid: String? = null,
                         val date: String? = null,
                         val forceDownload: Boolean = false,
                         val reloadCatalog: Boolean = false) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(cid)
            writeString(date)
            writeInt(if (forceDownload) 1 else 0)
            writeInt(if (reloadCatalog) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MyLibrary> = object : Parcelable.Creator<MyLibrary> {
                override fun createFromParcel(parcel: Parcel) = MyLibrary(parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<MyLibrary>(size)
            }
        }
    }

    /**
     * NewOrder has the same parcel layout as MyLibrary, but date is required. That is why its
     * creator reads date with !! while cid stays nullable.
     */
    data class NewOrder(
        val cid: String?,
        val date: String,
        val forceDownload: Boolean,
        val reloadCatalog: Boolean
    ) : DeepLinkItem() {

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(cid)
            writeString(date)
            writeInt(if (forceDownload) 1 else 0)
            writeInt(if (reloadCatalog) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NewOrder> = object : Parcelable.Creator<NewOrder> {
                override fun createFromParcel(parcel: Parcel) = NewOrder(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<NewOrder>(size)
            }
        }
    }

    /**
     * This variant is parcelled as five nullable strings, one int for reloadCatalog, and then the
     * list. The list order is kept, because writeStringList writes the elements in sequence.
     */
    data class PublicationsCatalog(val country: String? = null,
                                   val region: String? = null,
                                   val type: String? = null,
                                   val language: String? = null,
                                   val category: String? = null,
                                   val reloadCatalog: Boolean = false,
                                   val filterSequence: List<String> = emptyList()) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(country)
            writeString(region)
            writeString(type)
            writeString(language)
            writeString(category)
            writeInt(if (reloadCatalog) 1 else 0)
            writeStringList(filterSequence)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublicationsCatalog> = object : Parcelable.Creator<PublicationsCatalog> {
                override fun createFromParcel(parcel: Parcel) = PublicationsCatalog(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.createStringArrayList() ?: emptyList()
                )

                override fun newArray(size: Int) = arrayOfNulls<PublicationsCatalog>(size)
            }
        }
    }

    /**
     * mode defaults to "TopNews" and is non-null, so its creator reads it with !!. The other two
     * strings may be null, and fromWidget is stored as 1 or 0.
     */
    data class Newsfeed(val mode: String = "TopNews",
                        val articleId: String? = null,
                        val bookmarkId: String? = null,
                        val fromWidget: Boolean = false) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(mode)
            writeString(articleId)
            writeString(bookmarkId)
            writeInt(if (fromWidget) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Newsfeed> = object : Parcelable.Creator<Newsfeed> {
                override fun createFromParcel(parcel: Parcel) = Newsfeed(parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<Newsfeed>(size)
            }
        }
    }

    data class ArticleDetails(val articleId: String) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(articleId)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ArticleDetails> = object : Parcelable.Creator<ArticleDetails> {
                override fun createFromParcel(parcel: Parcel): ArticleDetails = ArticleDetails(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<ArticleDetails>(size)
            }
        }
    }

    /**
     * The library item id is stored as a single long. It round-trips exactly, including zero and
     * negative values.
     */
    data class Reader(val myLibraryItemId: Long) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeLong(myLibraryItemId)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Reader> {
                override fun createFromParcel(parcel: Parcel) = Reader(parcel.readLong())
                override fun newArray(size: Int) = arrayOfNulls<Reader>(size)
            }
        }
    }

    /**
     * BookDetails passes true, so it is one of the variants that report showPopupOnMissingContent.
     * bookId is non-null and is read back with !!.
     */
    data class BookDetails(val bookId: String) : DeepLinkItem(true) {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(bookId)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookDetails> {
                override fun createFromParcel(parcel: Parcel) = BookDetails(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<BookDetails>(size)
            }
        }
    }

    /**
     * trialPath is nullable and round-trips as null when absent.
     */
    data class StartTrial(val trialPath: String?) : DeepLinkItem() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(trialPath)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StartTrial> = object : Parcelable.Creator<StartTrial> {
                override fun createFromParcel(parcel: Parcel) = StartTrial(parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<StartTrial>(size)
            }
        }
    }

    /**
     * The URL is kept as a raw nullable string. Nothing here parses or checks it.
     */
    data class WebPage(val url: String?) : DeepLinkItem() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(url)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WebPage> = object : Parcelable.Creator<WebPage> {
                override fun createFromParcel(parcel: Parcel): WebPage = WebPage(parcel.readString())
                override fun newArray(size: Int): Array<WebPage?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The token is a required string, written and read as-is, with !! on read.
     */
    data class HotSpot(val radiantAccessToken: String) : DeepLinkItem() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(radiantAccessToken)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HotSpot> = object : Parcelable.Creator<HotSpot> {
                override fun createFromParcel(parcel: Parcel): HotSpot = HotSpot(parcel.readString()!!)
                override fun newArray(size: Int): Array<HotSpot?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The search text and the four coordinates stay strings and are never converted to numbers.
     * That means an empty or non-numeric value is carried through unchanged. The five are written
     * and read in the order search, north latitude, north longitude, south latitude, south
     * longitude.
     */
    data class HotSpotMap(
        val search: String?,
        val northLatitude: String?,
        val northLongitude: String?,
        val southLatitude: String?,
        val southLongitude: String?,
    ) : DeepLinkItem() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(search)
            writeString(northLatitude)
            writeString(northLongitude)
            writeString(southLatitude)
            writeString(southLongitude)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HotSpotMap> = object : Parcelable.Creator<HotSpotMap> {
                override fun createFromParcel(parcel: Parcel): HotSpotMap = parcel.run {
                    HotSpotMap(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )
                }
                override fun newArray(size: Int): Array<HotSpotMap?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * FindHotspot follows the same marker pattern as BooksList. As a data object, it also compares
     * equal to any other FindHotspot instance and prints its own name.
     */
    data object FindHotspot : DeepLinkItem() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FindHotspot> = object : Parcelable.Creator<FindHotspot> {
            override fun createFromParcel(parcel: Parcel): FindHotspot {
                // The placeholder int is read only to advance the parcel past it. The returned
                // value is always the singleton.
                parcel.readInt()
                return FindHotspot
            }

            override fun newArray(size: Int): Array<FindHotspot?> = arrayOfNulls(size)
        }
    }

}
