package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * Constraint Layout with custom onMeasure() implementation.
 * Max height of all chains is being used as ConstraintLayout height.
 */
class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Linear scan of the direct children by view id; returns null when no child has this id, for
     * example when a constraint targets the parent or an id outside this layout.
     */
    private fun Int.findChild() = (0 until childCount).map { getChildAt(it) }.find { it.id == this }

    /**
     * Two passes are needed: the first measures each child at its natural height, and the second
     * stretches every child to the tallest stacked column. Reordering the steps would read heights
     * taken under the previous pass's zero-height params.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setArticlesToWrapContent()

        //measuring with all children params.height == WRAP_CONTENT
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Must run after the wrap-content measure, because it reads measuredHeight from that pass.
        val maxHeight = findMaxChainHeight()
        setArticlesToFillParent()

        //re-measuring with height = findMaxChainHeight()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }

    /**
     * For every non-guideline child, sums its height with each view reached by following
     * bottomToTop links downward, and returns the largest sum. For example, A (100) bottom-to-top
     * of B (150), with B unlinked, gives 250. Chains are also counted from each middle view, but
     * those partial sums are never larger.
     */
    private fun findMaxChainHeight(): Int {
        var globalMaxHeight = 0
        val views = (0 until childCount).map { getChildAt(it) }
        views.forEach { view ->
            if (view !is Guideline) {
                var currentMaxHeight = view.measuredHeight
                var layoutParams = view.layoutParams as LayoutParams
                var bottomToTopConstraint = layoutParams.bottomToTop
                // The walk ends at UNSET or at a target id not among the children; a parent or
                // guideline target ends it as well, since guidelines add nothing.
                while (bottomToTopConstraint != LayoutParams.UNSET) {
                    val bottomView = bottomToTopConstraint.findChild() ?: break
                    currentMaxHeight += bottomView.measuredHeight
                    layoutParams = bottomView.layoutParams as LayoutParams
                    bottomToTopConstraint = layoutParams.bottomToTop
                }
                // With no children, or only guidelines, this stays 0 and the second pass measures
                // at an exact height of zero.
                globalMaxHeight = maxOf(currentMaxHeight, globalMaxHeight)
            }
        }
        return globalMaxHeight
    }

    /**
     * Set children layout heights to WRAP_CONTENT before calling onMeasure() to measure children with their default height.
     */
    private fun setArticlesToWrapContent() {
        (0 until childCount).map { getChildAt(it) }
                .forEach {
                    // Guidelines keep their own params; giving them wrap content would change
                    // where they sit.
                    if (it !is Guideline) {
                        it.layoutParams.height = LayoutParams.WRAP_CONTENT
                    }
                }
    }

    /**
     * Set children layout heights to 0dp, so that they match their constraints.
     */
    private fun setArticlesToFillParent() {
        (0 until childCount).map { getChildAt(it) }
                .forEach {
                    if (it !is Guideline) {
                        // A height of 0 is MATCH_CONSTRAINT, so each child fills the span between
                        // its constraints within the exact height.
                        it.layoutParams.height = 0
                    }
                }
    }
}
