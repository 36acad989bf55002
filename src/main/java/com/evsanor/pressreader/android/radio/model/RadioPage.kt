/*
 * One page with its number as text, its title and its integer width and height.
 */
package com.evsanor.pressreader.android.radio.model

class RadioPage(val number: String, val title: String, val width: Int, val height: Int)
