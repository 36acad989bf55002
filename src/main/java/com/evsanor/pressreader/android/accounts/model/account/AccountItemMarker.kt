/*
 * Shared marker type for the account item models, adding nothing to DiffEquals.
 */
package com.evsanor.pressreader.android.accounts.model.account

import com.evsanor.pressreader.android.base.adapter.DiffEquals

interface AccountItemMarker : DiffEquals
