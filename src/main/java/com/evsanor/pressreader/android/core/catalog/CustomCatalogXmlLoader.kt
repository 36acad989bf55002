/*
 * Fetches a custom catalogue with the "get-titles-view" request and stores it in the local SQLite
 * database for the catalog's service. load() sends the request on an IO thread. On the computation
 * scheduler it then parses the "details", "categories" and "sections" children into publications,
 * categories and custom sections, giving each publication cid a display order. In one transaction
 * it clears this service's category, section, supplement and edition rows and writes the parsed
 * data back. The Single emits the parsed publications even when that write fails and rolls back.
 */
package com.evsanor.pressreader.android.core.catalog

import android.database.sqlite.SQLiteDatabase

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.trx.CategoryDbAdapter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperEditionDbAdapter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperSupplementDbAdapter
import com.evsanor.pressreader.android.core.net.HttpRequestHelper
import com.evsanor.pressreader.android.di.ServiceLocator

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.LinkedList

import timber.log.Timber

class CustomCatalogXmlLoader(catalog: Catalog) {
    private val service: Service = catalog.service

    /**
     * One entry of the "details" node. The list fields come from comma-separated values with empty
     * pieces removed, so an empty value gives an empty list.
     */
    data class Publication(val cid: String,
                           val tag: String,
                           val categories: List<String>,
                           val supplements: List<String>,
                           val editions: List<String>,
                           val nightEdition: String)

    data class CustomCatalogLoadedEvent(val catalog: Catalog,
                                        val publications: List<Publication>)

    fun load(): Single<List<Publication>> {
        /**
         * These collections are filled by the map lambda below; allPublicationOrder maps each cid
         * to its first-seen position.
         */
        val allPublications = LinkedList<Publication>()
        val allPublicationOrder = HashMap<String, Int>()
        val allSections = HashMap<String, CustomCategory>()
        val allCategories = HashMap<String, Category>()
        /**
         * Every parsed category gets this same parent object.
         */
        val virtualParentForCustomCategory = Category("custom_category_parent", "custom_category_parent")

        val single = Single.fromCallable {
            val helper = HttpRequestHelper(
                    "get-titles-view",
                    false,
                    true
            )
            helper.setRequestBody("<ignore-cache>true</ignore-cache>")
            helper.sendRequest(service)
            // subscribeOn puts the network call on the IO scheduler; observeOn makes the map
            // below, including its database work, run on the computation scheduler.
            helper.responseNode
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())

        /**
         * With a null response nothing is parsed, but the transaction still clears this service's
         * data and writes nothing back.
         */
        return single.map { v ->

            v?.let {
                var order = 0
                var sectionOrder = 0
                // A missing "catalogueView" child is treated as having no children.
                for (node in v.getChild("catalogueView")?.children ?: emptyList()) {
                    when (node.name) {
                        "details" -> {
                            for (child in node.children) {
                                val cid = child.findNode("maincid").value
                                if (!allPublicationOrder.containsKey(cid))
                                    // The order is the map size when the cid is first seen, so the
                                    // first new cid gets 0; a cid repeated later keeps its first
                                    // position.
                                    allPublicationOrder[cid] = allPublicationOrder.size
                                val tag = child.findNode("tag").value
                                val categories = child.findNode("categories").value.split(",").filterNot { it.isEmpty() }
                                val supplements = child.findNode("supplements").value.split(",").filterNot { it.isEmpty() }
                                val editions = child.findNode("editions").value.split(",").filter { it.isNotEmpty() }
                                val nightEdition = child.findNode("night_edition").value
                                allPublications += Publication(cid, tag, categories, supplements, editions, nightEdition)
                            }
                        }
                        "categories" -> {
                            for (child in node.children) {
                                val name = child.findNode("title").value
                                val id = child.findNode("id").value
                                val category = Category(id, name)
                                // Pre-increment gives the first category order 1 and the next 2,
                                // following document order.
                                category.order = ++order
                                category.serviceId = service.id
                                category.parent = virtualParentForCustomCategory
                                allCategories[id] = category
                            }
                        }
                        "sections" -> {
                            for (child in node.children) {
                                val title = child.findNode("title").value
                                val content = child.findNode("content").value.split(",")
                                // Sections are keyed by title, so a repeated title replaces the
                                // earlier section while sectionOrder still advances.
                                allSections[title] = CustomCategory(service.id, title, title, sectionOrder++, content)

                                // Section cids not seen so far take the next positions; for
                                // example, details listing A and B followed by a section B, C
                                // gives A=0, B=1, C=2.
                                content.filter { !allPublicationOrder.containsKey(it) }
                                        .forEach { cid -> allPublicationOrder[cid] = allPublicationOrder.size }

                            }
                        }
                    }
                }
                v.clear()
            }

            val db = ServiceLocator.getInstance().databaseHelper.database
            val newspapersToCategoriesDbAdapter = ServiceLocator.getInstance().newspapersToCategoriesDbAdapter
            try {
                db.beginTransaction()
                // Because the clearing runs inside the same transaction, the old rows are restored
                // if any later insert throws.
                clearCustomCatalogData(db)

                for (category in allSections.values) {
                    val cat = Category(category.title, category.title)
                    cat.serviceId = service.id
                    CategoryDbAdapter.insertCategory(db, cat, category.order)

                    // Each cid is stored with its position inside the section's content list.
                    for ((order, cid) in category.newspaperCids.withIndex()) {
                        newspapersToCategoriesDbAdapter.insertCustomSection(db, service.id, category.title, order, cid)
                    }
                }

                // Categories are ordered after all sections
                for (category in allCategories.values) {
                    // With two sections, a category parsed with order 1 is stored with order 3.
                    CategoryDbAdapter.insertCategory(db, category, category.order + allSections.values.size)
                }

                val newspaperProvider = ServiceLocator.getInstance().newspaperProvider

                for (publication in allPublications) {
                    // A cid missing from the order map falls back to Int.MAX_VALUE.
                    newspaperProvider.updateVisibilityOrder(db, service.id, publication.cid, true, allPublicationOrder[publication.cid] ?: Int.MAX_VALUE )
                    publication.supplements.forEachIndexed { i, id ->
                        newspaperProvider.updateOrder(db, service.id, id, i)
                        NewspaperSupplementDbAdapter.insertItem(db, service.id, publication.cid, id)
                    }
                    publication.categories.forEach {
                        // A category id not found in the "categories" node is written with an
                        // empty name and order 0.
                        val name = allCategories[it]?.name ?: ""
                        val order = allCategories[it]?.order ?: 0
                        newspapersToCategoriesDbAdapter.insertCustomSection(db, service.id, name, order, publication.cid)
                    }
                    publication.editions.forEachIndexed { i, editionId ->
                        NewspaperEditionDbAdapter.insertItem(db, service.id, editionId, publication.cid, i)
                    }
                }

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                // The exception is only logged. Since setTransactionSuccessful was not reached,
                // endTransaction rolls everything back, including the deletions.
                Timber.e(e)

            } finally {
                db.endTransaction()
            }

            allPublications
        }

    }


    /**
     * Deletes this service's rows from the four tables; load calls it inside an open transaction.
     */
    internal fun clearCustomCatalogData(db: SQLiteDatabase) {
        CategoryDbAdapter.deleteAll(db, service.id)
        ServiceLocator.getInstance().newspapersToCategoriesDbAdapter.deleteAll(db, service.id)
        NewspaperSupplementDbAdapter.deleteAll(db, service.id)
        NewspaperEditionDbAdapter.deleteAll(db, service.id)
    }
}
