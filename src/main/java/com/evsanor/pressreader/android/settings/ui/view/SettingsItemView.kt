/*
 * A reusable settings row with a title, an optional description and an optional checkbox, set up
 * from XML attributes when it is inflated and from code afterwards. Clicks anywhere on the row go
 * to itemClickListener. Checkbox toggles reach checkBoxChangedListener through onCheckedChanged,
 * because the view registers itself as the checkbox's listener. setCheckedSilently detaches that
 * listener while it changes the state, so updates made from code do not fire the callback. A click
 * made before a listener is set does nothing.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.text.Spanned
import androidx.annotation.StringRes
import com.evsanor.pressreader.android.settings.R
import com.evsanor.pressreader.android.settings.databinding.LayoutSettingsItemBinding

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {
    private val binding: LayoutSettingsItemBinding

    private var checkBoxChangedListener: ((isChecked: Boolean) -> Unit)? = null
    private var itemClickListener: (() -> Unit)? = null

    /**
     * The setter routes Spanned text to the Spanned overload so its spans are kept; any other
     * CharSequence is flattened with toString, and null hides the description.
     */
    var description: CharSequence?
        get() = binding.tvDescription.text
        set(value) = if (value is Spanned) setDescription(value) else setDescription(value?.toString())

    var isChecked: Boolean
        get() = binding.checkbox.isChecked
        set(checked) {
            // This goes through the checkbox, so it triggers checkBoxChangedListener whenever the
            // view is registered on it; use setCheckedSilently to avoid that.
            binding.checkbox.isChecked = checked
        }

    init {
        binding = LayoutSettingsItemBinding.inflate(LayoutInflater.from(context), this)

        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.bg_settings_item)

        // This must run after binding is assigned, because it writes into the bound views.
        setupAttributes(attrs)

        setOnClickListener {
            itemClickListener?.invoke()
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // When attrs is null, as for a view created in code, nothing is hidden and the checkbox
        // listener is not attached, so toggles do not reach checkBoxChangedListener until
        // setCheckedSilently attaches it.
        attrs?.let { attrSet ->
            val ta = context.obtainStyledAttributes(attrSet, R.styleable.SettingsItemView)
            val titleRes = ta.getResourceId(R.styleable.SettingsItemView_settings_title, 0)
            if (titleRes != 0) {
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.text = context.getString(titleRes)
            } else {
                binding.tvTitle.visibility = View.GONE
            }
            val desTitleRes = ta.getResourceId(R.styleable.SettingsItemView_settings_description, 0)
            if (desTitleRes != 0) {
                binding.tvDescription.visibility = View.VISIBLE
                binding.tvDescription.text = context.getString(desTitleRes)
            } else {
                binding.tvDescription.visibility = View.GONE
            }
            val hasCheckbox = ta.getBoolean(R.styleable.SettingsItemView_settings_action_enabled, false)
            if (hasCheckbox) {
                binding.checkbox.setOnCheckedChangeListener(this)
            } else {
                binding.checkbox.visibility = View.GONE
            }
            // A checkbox row without a description gets compact padding: margin_0x5 at top and
            // bottom and margin_2x on both sides.
            if (hasCheckbox && desTitleRes == 0) {
                val verticalPadding = resources.getDimensionPixelOffset(R.dimen.margin_0x5)
                val sidePadding = resources.getDimensionPixelOffset(R.dimen.margin_2x)
                binding.llContainer.setPadding(
                    sidePadding,
                    verticalPadding,
                    sidePadding,
                    verticalPadding
                )
            }
            // Recycling releases the TypedArray, so it has to come after every read from ta.
            ta.recycle()
        }
    }

    /**
     * The row stops taking clicks and its children are marked disabled; isChecked can still change
     * the checkbox from code.
     */
    fun setSettingEnabled(enabled: Boolean) {
        isClickable = enabled
        isFocusable = enabled

        binding.run {
            tvTitle.isEnabled = enabled
            tvDescription.isEnabled = enabled
            checkbox.isEnabled = enabled
        }
    }

    fun setDescription(description: String?) {
        if (description == null) {
            binding.tvDescription.visibility = View.GONE
            return
        }

        binding.tvDescription.visibility = View.VISIBLE
        binding.tvDescription.text = description
    }

    fun setDescription(description: Spanned?) {
        if (description == null) {
            binding.tvDescription.visibility = View.GONE
            return
        }

        binding.tvDescription.visibility = View.VISIBLE
        binding.tvDescription.text = description
    }

    /**
     * Unlike the other overloads, this always shows the description; getText keeps any styling in
     * the string resource.
     */
    fun setDescription(@StringRes description: Int) {
        binding.tvDescription.visibility = View.VISIBLE
        binding.tvDescription.text = binding.tvDescription.resources.getText(description)
    }

    fun setTitle(title: String) {
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.text = title
    }

    fun setItemClickListener(listener: () -> Unit) {
        itemClickListener = listener
    }

    fun setCheckBoxChangedListener(listener: (isChecked: Boolean) -> Unit) {
        checkBoxChangedListener = listener
    }

    /**
     * Detach, set, reattach: the change is not reported, and afterwards the listener is attached
     * even if the checkbox attribute was off.
     */
    fun setCheckedSilently(checked: Boolean) {
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.isChecked = checked
        binding.checkbox.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkBoxChangedListener?.invoke(isChecked)
    }
}
