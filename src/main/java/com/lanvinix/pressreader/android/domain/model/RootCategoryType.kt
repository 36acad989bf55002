/*
 * Lists the four root catalog category kinds, each giving its fixed string through TypeEnum's type
 * property.
 */
package com.lanvinix.pressreader.android.domain.model

import com.evsanor.pressreader.android.utils.model.TypeEnum

enum class RootCategoryType(override val type: String): TypeEnum {
    PUBLICATION_TYPES("publication-types"),
    COUNTRIES("countries"), LANGUAGES("languages"),
    CATEGORIES("categories")
}
