package com.callavia.bloxsdk.Model.Editorial.Asset

/**
 * Editorial asset of BLOX.
 */
class BLOXAsset {

    /**
     * Access setting of an asset: FREE assets are always granted, DEFAULT ones go through the
     * access control rules.
     */
    enum class AccessType {
        DEFAULT,
        /**
         * Only FREE bypasses the rules, so any added constant goes through them.
         */
        FREE
    }
}
