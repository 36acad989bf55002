package com.evsanor.pressreader.android.view.decoration

/**
 * An adapter whose number of fixed cells can be read and updated.
 */
interface VariableFixedItemsAdapter {

    /**
     * The number of cells that count as fixed; implementers must allow it to be both read and
     * changed.
     */
    var fixedCellsCount: Int
}
