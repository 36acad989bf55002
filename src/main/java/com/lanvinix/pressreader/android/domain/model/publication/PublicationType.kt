/*
 * Enumerates the two publication kinds, each exposing its string label through TypeEnum's
 * overridden type property.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import com.evsanor.pressreader.android.utils.model.TypeEnum

enum class PublicationType(override val type: String) : TypeEnum {
    MAGAZINE("Magazine"), NEWSPAPER("Newspaper")
}
