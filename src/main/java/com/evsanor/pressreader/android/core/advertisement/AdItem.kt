/*
 * Builds banner ad descriptions from either SAX XML attributes or a Gson JsonObject and writes
 * them back to JSON. Both create overloads apply the same dispatch: an INLINE position yields an
 * InlineBannerAdItem, an INTERSTITIAL position with ARTICLE or FIRST_ARTICLE placement yields an
 * InterstitialBannerAdItem, and everything else a plain BannerAdItem. Subclass constructors are
 * internal, so items are made through these factories, and toString returns each subclass's JSON
 * form.
 */
package com.evsanor.pressreader.android.core.advertisement

import com.google.gson.JsonObject
import org.xml.sax.Attributes

/**
 * The three shared properties are fixed at construction; subclasses add only the fields their kind
 * of ad needs and override toJson to include them.
 */
sealed class AdItem(
        val unitId: String,
        val placement: BannerPlacement,
        val position: BannerPosition
) {
    override fun toString(): String {
        return this.toJson().toString()
    }

    companion object {
        /**
         * Reads XML attributes by name; unlike the JSON overload, position has no default here,
         * and each numeric attribute goes through toInt, which throws NumberFormatException on
         * non-numeric text.
         */
        fun create(attributes: Attributes): AdItem {
            val placement = BannerPlacement.fromString(attributes.getValue("placement"))
            val position = BannerPosition.fromString(attributes.getValue("position"))

            return when {
                position == BannerPosition.INLINE -> {
                    InlineBannerAdItem(
                            unitId = attributes.getValue("unitId"),
                            placement = placement,
                            position = position,
                            inlinePosition = attributes.getValue("inlinePosition").toInt())
                }

                position == BannerPosition.INTERSTITIAL
                        && (placement == BannerPlacement.ARTICLE || placement == BannerPlacement.FIRST_ARTICLE) -> {
                    InterstitialBannerAdItem(
                            unitId = attributes.getValue("unitId"),
                            placement = placement,
                            position = position,
                            interstitialFirst = attributes.getValue("interstitialFirst").toInt(),
                            interstitialBetween = attributes.getValue("interstitialBetween").toInt(),
                            interstitialPerSession = attributes.getValue("interstitialPerSession").toInt(),
                            interstitialSizes = attributes.getValue("interstitialSizes").split(',').map {
                                // interstitialSizes is a comma-separated list of WIDTHxHEIGHT
                                // entries, e.g. "320x480,300x250" becomes [(320, 480), (300,
                                // 250)]; an entry without an x makes sizes[1] throw.
                                it.split('x').let { sizes ->
                                    sizes[0].toInt() to sizes[1].toInt()
                                }
                            }
                    )
                }

                else -> {
                    BannerAdItem(
                            unitId = attributes.getValue("unitId"),
                            placement = placement,
                            position = position)
                }
            }
        }

        fun create(attributes: JsonObject): AdItem {
            val placement = BannerPlacement.fromString(attributes.get("placement").asString)
            // A missing position defaults to INTERSTITIAL, which lets the output of
            // InterstitialBannerAdItem.toJson, which omits position, be read back as the same
            // kind; with any other placement such input becomes a BannerAdItem whose position is
            // INTERSTITIAL.
            val position =  if (attributes.has("position")){
                BannerPosition.fromString(attributes.get("position").asString)
            } else{
                BannerPosition.INTERSTITIAL
            }

            return when {
                position == BannerPosition.INLINE -> {
                    InlineBannerAdItem(
                            unitId = attributes.get("unitId").asString,
                            placement = placement,
                            position = position,
                            inlinePosition = attributes.get("inlinePosition").asInt)
                }

                position == BannerPosition.INTERSTITIAL
                        && (placement == BannerPlacement.ARTICLE || placement == BannerPlacement.FIRST_ARTICLE) -> {
                    InterstitialBannerAdItem(
                            unitId = attributes.get("unitId").asString,
                            placement = placement,
                            position = position,
                            interstitialFirst = attributes.get("interstitialFirst").asInt,
                            interstitialBetween = attributes.get("interstitialBetween").asInt,
                            interstitialPerSession = attributes.get("interstitialPerSession").asInt,
                            interstitialSizes = attributes.get("interstitialSizes").asString.split(',').map {
                                // Same WIDTHxHEIGHT parsing as the XML path, applied to the JSON
                                // string value.
                                it.split('x').let { sizes ->
                                    sizes[0].toInt() to sizes[1].toInt()
                                }
                            }
                    )
                }

                else -> {
                    BannerAdItem(
                            unitId = attributes.get("unitId").asString,
                            placement = placement,
                            position = position)
                }
            }
        }
    }

    /**
     * The base returns an empty object; each subclass overrides it, and toString relies on that
     * override.
     */
    open fun toJson(): JsonObject {
        return JsonObject()
    }

    /**
     * Fallback kind for any position and placement not matched by the other two branches; it
     * serializes only the three shared fields.
     */
    class BannerAdItem internal constructor(
            unitId: String,
            placement: BannerPlacement,
            position: BannerPosition
    ) : AdItem(unitId, placement, position) {

        override fun toJson(): JsonObject {
            val jsonObject = JsonObject()

            jsonObject.addProperty("unitId", unitId)
            jsonObject.addProperty("placement", placement.placement)
            jsonObject.addProperty("position", position.position)

            return jsonObject
        }
    }

    /**
     * Built only for an interstitial position with ARTICLE or FIRST_ARTICLE placement; the three
     * counts are stored as parsed, with no range checks.
     */
    class InterstitialBannerAdItem internal constructor(
            unitId: String,
            placement: BannerPlacement,
            position: BannerPosition,
            val interstitialFirst: Int,
            val interstitialBetween: Int,
            val interstitialPerSession: Int,
            val interstitialSizes: List<Pair<Int, Int>>
    ) : AdItem(unitId, placement, position) {

        /**
         * Leaves out position; create(JsonObject) restores it as INTERSTITIAL when reading this
         * output.
         */
        override fun toJson(): JsonObject {
            val jsonObject = JsonObject()

            jsonObject.addProperty("unitId", unitId)
            jsonObject.addProperty("placement", placement.placement)
            jsonObject.addProperty("interstitialFirst", interstitialFirst)
            jsonObject.addProperty("interstitialBetween", interstitialBetween)
            jsonObject.addProperty("interstitialPerSession", interstitialPerSession)
            // Rejoins sizes in the input format, so [(320, 480), (300, 250)] writes
            // "320x480,300x250" and the string parses back unchanged.
            jsonObject.addProperty("interstitialSizes", interstitialSizes.joinToString(separator = ",") { (width, height) ->
                "${width}x$height"
            })

            return jsonObject
        }
    }

    /**
     * Produced whenever position is INLINE, whatever the placement, and its JSON keeps position so
     * it reads back as inline.
     */
    class InlineBannerAdItem internal constructor(
            unitId: String,
            placement: BannerPlacement,
            position: BannerPosition,
            val inlinePosition: Int
    ) : AdItem(unitId, placement, position) {

        override fun toJson(): JsonObject {
            val jsonObject = JsonObject()

            jsonObject.addProperty("unitId", unitId)
            jsonObject.addProperty("placement", placement.placement)
            jsonObject.addProperty("position", position.position)
            jsonObject.addProperty("inlinePosition", inlinePosition)

            return jsonObject
        }
    }
}
