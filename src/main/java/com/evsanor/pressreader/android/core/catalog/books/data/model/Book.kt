/*
 * Gson model of a catalog book, mapped by the JSON names in its annotations, that also implements
 * NewspaperIssueDescription so a book can be passed where an issue is expected. Book fields come
 * from JSON, while issue-only members are fixed at defaults or derived from id and cover.
 * Instances are Serializable, so they can also be passed through Java serialization.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import java.io.Serializable
import java.util.Date

data class Book(
        @SerializedName("title")
        override val title: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("prn")
        val prn: String? = null,
        @SerializedName("isbn")
        val isbn: String? = null,
        @SerializedName("language")
        val language: String? = null,
        @SerializedName("language2")
        val language2: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("pageCount")
        val pageCount: Int? = null,
        @SerializedName("publicationDate")
        val publicationDate: Date? = null,
        @SerializedName("content")
        val content: BookContent? = null,
        @SerializedName("sample")
        val sample: BookContent? = null,
        @SerializedName("cover")
        val cover: BookCover? = null,
        @SerializedName("publisher")
        val publisher: BookPublisher? = null,
        @SerializedName("supplier")
        val supplier: BookPublisher? = null,
        @SerializedName("series")
        val series: List<BookSeries>? = null,
        @SerializedName("contributors")
        val contributors: List<BookContributor>? = null,
        @SerializedName("categories")
        val categories: List<BookCategory>? = null,

        @SerializedName("isSponsored")
        override val isSponsored: Boolean = false,
        @SerializedName("isFree")
        override val isFree: Boolean = false
): NewspaperIssueDescription, Serializable {

    // Issue-only properties: the private setters are never called in this class, so these always
    // keep their defaults of false, null or 0.
    override var enableSmart: Boolean = false
        private set
    override var isRadioSupported: Boolean = false
        private set
    override var issueDate: Date? = null
        private set
    override var issueVersion: Int = 0
        private set
    override var previewHeight: Int = 0
        private set
    override var previewWidth: Int = 0
        private set
    override var schedule: String? = null
        private set
    override var serviceName: String? = null
        private set

    // Null when the cover has no imageId; otherwise the imageId is appended to the download URL
    // held by the SmartFlowConfig singleton when the property is read.
    override val previewUrl: String?
        get() = if (cover?.imageId == null) null else SmartFlowConfig.getInstance().value?.downloadUrl + cover.imageId

    override val cid: String
        get() = id.toString()

    // First contributor flagged as author; an empty string when contributors is null or no
    // contributor is an author.
    val authorName : String
        get() = contributors?.firstOrNull { it.isAuthor }?.name ?: ""

    // Prefixed id: for example, id 42 gives "book_id_42", and the default id 0 gives "book_id_0".
    val issueId: String
        get() = "book_id_" + cid

    override fun hasSupplements(): Boolean = false

    override val expungeVersion: String = ""
}
