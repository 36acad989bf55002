/*
 * Estimates a card's text space, counting each title character 1.5 times and each preview
 * character once.
 */
@file:JvmName("ArticleCardViewKt")

package com.evsanor.pressreader.android.reading.nativeflow.blocks

/**
 * For example, a 20-character title gives 30.0, and a missing title gives 0.0.
 */
fun ArticleCardView.titleSpace() = 1.5 * (article?.title?.text?.length ?: 0)

fun ArticleCardView.descriptionSpace() = article?.previewText?.length ?: 0
