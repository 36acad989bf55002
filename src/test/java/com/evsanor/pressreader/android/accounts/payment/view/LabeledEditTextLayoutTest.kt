/*
 * Builds a LinearLayout holding two LabeledEditTextLayouts with ids 1 and 2. One test saves the
 * hierarchy, restores it into a fresh copy, and requires each field to get its own text back even
 * though their inner edit texts share an id. The other test checks that setError shows the
 * layout's last child and that null hides it.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.app.Application
import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LabeledEditTextLayoutTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun form(): Pair<LinearLayout, List<LabeledEditTextLayout>> {
        val root = LinearLayout(context)
        // Only the outer ids 1 and 2 differ; each field's inner ids are the same, which is the
        // case the state test covers.
        val fields = listOf(1, 2).map { fieldId -> LabeledEditTextLayout(context).also { it.id = fieldId; root.addView(it) } }
        return root to fields
    }

    @Test
    fun fieldsKeepTheirOwnTextAcrossRecreationThoughTheirEditTextsShareAnId() {
        val (root, fields) = form()
        fields[0].getTextView().setText("4111")
        fields[1].getTextView().setText("123")
        val state = SparseArray<Parcelable>()
        // Both fields save into this one array keyed by view id, so the test passes only if the
        // shared inner id does not let the second field's text overwrite the first's.
        root.saveHierarchyState(state)

        val (newRoot, newFields) = form()
        // A fresh form plays the recreated screen; "4111" must return to the field with id 1 and
        // "123" to the field with id 2.
        newRoot.restoreHierarchyState(state)

        assertEquals("4111", newFields[0].getTextView().text.toString())
        assertEquals("123", newFields[1].getTextView().text.toString())
    }

    @Test
    fun errorLineShowsUnderTheFieldAndNullHidesIt() {
        val field = LabeledEditTextLayout(context)
        // The edit text's grandparent is the layout, where RegistrationViewAnalyser puts errors.
        assertSame(field, field.getTextView().parent.parent)
        // The error line is the layout's last child.
        val errorLine = field.getChildAt(field.childCount - 1)

        field.setError("Invalid CVV")
        assertEquals(View.VISIBLE, errorLine.visibility)
        // null must give GONE, not INVISIBLE, so the hidden line takes no space.
        field.setError(null)
        assertEquals(View.GONE, errorLine.visibility)
    }
}
