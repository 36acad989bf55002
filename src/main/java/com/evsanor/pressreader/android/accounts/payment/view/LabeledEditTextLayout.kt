package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Form field of the payment screens: a label (android:text) above an edit text (android:hint,
 * android:inputType) and an error line under it. The edit text sits in its own container, so its
 * grandparent is this layout (RegistrationViewAnalyser relies on that to show errors here).
 * Children keep fixed ids, so their states are saved inside this view's own state.
 */
class LabeledEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val labelView = TextView(context)
    private val editText = EditText(context)
    private val errorView = TextView(context)

    init {
        orientation = VERTICAL
        // Sorted ascending, as obtainStyledAttributes requires.
        val ta = context.obtainStyledAttributes(
            attrs, intArrayOf(android.R.attr.text, android.R.attr.hint, android.R.attr.inputType), defStyleAttr, 0
        )
        val label = ta.getText(0)
        editText.hint = ta.getText(1)
        // Without android:inputType the field takes plain text.
        editText.inputType = ta.getInt(2, InputType.TYPE_CLASS_TEXT)
        ta.recycle()

        labelView.text = label
        // An absent or empty label is hidden, so it leaves no blank row above the field.
        labelView.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The edit text's state (its text) is saved under this id. Every field uses the same id,
        // which is why the children's states are kept inside this view's own state.
        editText.id = android.R.id.edit
        errorView.visibility = View.GONE

        addView(labelView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val editContainer = FrameLayout(context)
        editContainer.addView(editText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(editContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(errorView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun getTextView(): EditText = editText

    /**
     * Shows [error] under the field; null or empty hides the error line.
     */
    fun setError(error: String?) {
        errorView.text = error
        errorView.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Only this view's own state goes into the window's shared array. The children's ids repeat in
     * every field, so their entries there would overwrite one another.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * This mirrors the save side: children are restored from this view's state, not from the
     * shared array.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun onSaveInstanceState(): Parcelable {
        val state = CustomSavedState(super.onSaveInstanceState())
        state.childrenStates = saveChildViewStates()
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other type is passed on as it is, with no child states to restore.
        if (state is CustomSavedState) {
            super.onRestoreInstanceState(state.superState)
            state.childrenStates?.let { restoreChildViewStates(it) }
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
