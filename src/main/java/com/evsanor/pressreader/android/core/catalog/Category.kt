/*
 * Represents a catalog category read from XML, either from SAX Attributes or from an XmlNode, with
 * an optional parent that forms a hierarchy. The companion create overloads read id, name,
 * display-name, slug and order, then stamp the service id. Display-name and slug default to the
 * name, and order defaults to zero. The overloads that take a parent delegate to these and set
 * parent afterwards. The update overloads refresh an existing instance in place but differ in
 * which fields they touch, and equality and hashing are overridden to cover body properties as
 * well.
 */
package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.utils.misc.Extensions
import com.evsanor.pressreader.android.utils.xml.XmlNode
import org.xml.sax.Attributes

data class Category(var id: String?, var name: String) : AbstractEntity() {

    var parent: Category? = null
    /**
     * displayName and slug copy name only at construction; later name changes do not update them
     * unless an update call sets them too.
     */
    var displayName = name
    var slug = name
    var newspaperCount = 0
    var order = 0

    @Suppress("unused")
    constructor(id: String?, name: String, aDisplayName: String?,
                aSlug: String?, anOrder: Int, aNewspaperCount: Int)
            : this(id, name) {
        // A null display name or slug falls back to name, matching the defaults used when reading
        // XML.
        displayName = aDisplayName ?: name
        slug = aSlug ?: name
        newspaperCount = aNewspaperCount
        order = anOrder
    }

    fun update(attributes: Attributes) {
        // This overload refreshes only name, displayName and slug; id, order and parent keep their
        // values.
        name = Extensions.optGetValue(attributes, "name", null)
        displayName = Extensions.optGetValue(attributes, "display-name", name)
        slug = Extensions.optGetValue(attributes, "slug", name)
    }

    fun update(attributes: Attributes, aParent: Category?) {
        update(attributes)
        parent = aParent
    }

    companion object {
        fun create(serviceId: Long, attributes: Attributes): Category {
            val id: String? = Extensions.optGetValue(attributes, "id", null)
            val name: String = Extensions.optGetValue(attributes, "name", null)
            return Category(id, name).apply {
                displayName = Extensions.optGetValue(attributes, "display-name", name)
                slug = Extensions.optGetValue(attributes, "slug", name)
                // A missing order attribute yields "0" and therefore 0; non-numeric text makes
                // toInt throw NumberFormatException.
                order = Extensions.optGetValue(attributes, "order", "0").toInt()
                // Inside apply, the bare serviceId refers to the parameter, so the receiver label
                // is needed to assign the entity's own property.
                this@apply.serviceId = serviceId
            }
        }

        fun create(serviceId: Long, attributes: XmlNode): Category {
            val id: String? = Extensions.optGetValue(attributes, "id", null)
            val name: String = Extensions.optGetValue(attributes, "name", null)
            return Category(id, name).apply {
                displayName = Extensions.optGetValue(attributes, "display-name", name)
                slug = Extensions.optGetValue(attributes, "slug", name)
                order = Extensions.optGetValue(attributes, "order", "0").toInt()
                this@apply.serviceId = serviceId
            }
        }

        fun create(serviceId: Long, attributes: Attributes, parent: Category?): Category {
            return create(serviceId, attributes).apply {
                this.parent = parent
            }
        }

        fun create(serviceId: Long, attributes: XmlNode, parent: Category?): Category {
            return create(serviceId, attributes).apply {
                this.parent = parent
            }
        }

    }

    fun update(attributes: XmlNode, aParent: Category?) {
        name = Extensions.optGetValue(attributes, "name", null)
        displayName = Extensions.optGetValue(attributes, "display-name", name)
        slug = Extensions.optGetValue(attributes, "slug", name)
        // Unlike name, a missing id attribute keeps the current id.
        id = Extensions.optGetValue(attributes, "id", id)
        // A missing order attribute resets order to 0 rather than keeping the old value.
        order = Extensions.optGetValue(attributes, "order", "0").toInt()
        parent = aParent
    }

    // Equality also covers the body properties except order, not only the constructor ones.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Category
        if (id != other.id) return false
        if (name != other.name) return false
        // This calls equals on the parent, so two categories are equal only if their whole
        // ancestor chains match.
        if (parent != other.parent) return false
        if (newspaperCount != other.newspaperCount) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false
        return true
    }

    /**
     * Uses exactly the fields that equals compares, so serviceId and order never affect the hash
     * and equal categories hash alike. Like equals, it walks the parent chain.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + newspaperCount
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }
}
