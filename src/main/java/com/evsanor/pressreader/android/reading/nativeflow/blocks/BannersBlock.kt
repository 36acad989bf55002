/*
 * Marks a banner carousel in the feed, with no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class BannersBlock : FlowBlock {
  /**
   * Taken from this object's hash code, so each instance usually gets a different id.
   */
  override val itemId = hashCode().toLong()

  override val type = FlowBlock.TYPE_BANNERS_CAROUSEL

  override val token: Nothing? = null
}
