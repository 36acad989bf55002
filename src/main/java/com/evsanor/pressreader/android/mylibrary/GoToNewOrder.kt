/*
 * Navigation request carrying a cid, a date and a force-download flag.
 */
package com.evsanor.pressreader.android.mylibrary

class GoToNewOrder(cid: String, val date: String, val forceDownload: Boolean) : MyLibraryNavigation(cid)
