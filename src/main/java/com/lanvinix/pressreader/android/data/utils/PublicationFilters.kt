/*
 * Builds GeneralCategoryApiParams that always sort by the combined order string "rank desc". Each
 * builder sets exactly one filter field: has, cids or free.
 */
package com.lanvinix.pressreader.android.data.utils

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams

const val ORDER_BY_RATE = "rank"
const val ORDER_DESC = "desc"

/**
 * The category id is sent in has as its string form, so id 42 becomes "42".
 */
fun getPublicationFiltersForCategory(category: CatalogRootItemCategoryEntity) = GeneralCategoryApiParams(orderBy = "$ORDER_BY_RATE $ORDER_DESC", has = category.id.toString())

fun getPublicationFiltersForCategoryById(categoryId: Long) =  GeneralCategoryApiParams(orderBy = "$ORDER_BY_RATE $ORDER_DESC", has = categoryId.toString())

/**
 * Called with no arguments, cids becomes an empty list, not null.
 */
fun getPublicationFiltersForCategoryCid(vararg cids: String) =  GeneralCategoryApiParams(orderBy = "$ORDER_BY_RATE $ORDER_DESC", cids = cids.toList())

fun getPublicationFreeCategoryFilter() =  GeneralCategoryApiParams(orderBy = "$ORDER_BY_RATE $ORDER_DESC", free = 1)
