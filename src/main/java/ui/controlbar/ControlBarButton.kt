/*
 * Builds a control bar button from an inflated icon, label and spacer configured by XML
 * attributes. Every constructor funnels into initFromAttributes, which reads icon, label, variant
 * and label visibility. When the icon or label attribute is absent it falls back to default
 * resource IDs that subclasses override. It then lays the view out vertically or horizontally. The
 * public setters write straight into the inflated views, so they only work after
 * initFromAttributes has bound them; earlier calls hit unset lateinit properties.
 */
package ui.controlbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.DensityUtils
import dyte.io.uikit.R

open class ControlBarButton : androidx.appcompat.widget.LinearLayoutCompat {
    enum class ButtonVariant {
        BUTTON, HORIZONTAL
    }

    /**
     * Zero means no default; the lookup below then throws, the exception is swallowed, and the
     * icon or label stays null.
     */
    open val defaultIconResId: Int
        get() = 0
    open val defaultLabelResId: Int
        get() = 0

    lateinit var iconImageView: AppCompatImageView
    lateinit var labelTextView: AppCompatTextView
    lateinit var iconSpace: Space

    fun setIconDrawable(drawable : Drawable?) {
        iconImageView.setImageDrawable(drawable)
    }

    fun setIconTint(color : Int)  {
        iconImageView.setImageTintList(ColorStateList.valueOf(color))
    }

    fun setLabel(label : String?){
        labelTextView.text = label
    }

    private var iconSize: Float = 0f
    /**
     * Applied only inside initFromAttributes; reassigning it later does not relayout the button.
     */
    var variant: ButtonVariant = ButtonVariant.BUTTON
    var showLabel = true
    fun initFromAttributes(attrs: AttributeSet? = null) {
        View.inflate(context, R.layout.view_dyte_controlbar_button, this)
        this.iconImageView = findViewById(R.id.imageview_dyte_controlbar_button_icon)
        this.labelTextView =
            findViewById(R.id.textview_dyte_controlbar_button_label)
        this.iconSpace = findViewById(R.id.space_dyte_controlbar_button_icon)

        // With null attrs every read below returns its default, so the one-argument constructor
        // still works.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.DyteControlBarButton, 0, 0
        )
        var icon = typedArray.getDrawable(R.styleable.DyteControlBarButton_dyte_cbb_icon)
        if (icon == null) {
            try {
                icon = ContextCompat.getDrawable(context, defaultIconResId)
            } catch (_: Exception) {
            }
        }
        var label = typedArray.getString(R.styleable.DyteControlBarButton_dyte_cbb_label)
        if (label == null) {
            try {
                label = resources.getString(defaultLabelResId)
            } catch (_: Exception) {
            }
        }

        // An absent attribute reads as 0, so anything other than 1 yields BUTTON.
        variant = when (typedArray.getInt(R.styleable.DyteControlBarButton_dyte_cbb_variant, 0)) {
            1 -> ButtonVariant.HORIZONTAL
            else -> ButtonVariant.BUTTON
        }
        showLabel = typedArray.getBoolean(R.styleable.DyteControlBarButton_dyte_cbb_showLabel, true)
        // Every attribute has been read by now; the array must not be touched after recycling.
        typedArray.recycle()
        setIconDrawable(icon)
        setLabel(label)

        // The spacer is hidden along with the label so no gap is left beside a lone icon.
        if (showLabel) {
            this.labelTextView.visibility = View.VISIBLE
            this.iconSpace.visibility =  View.VISIBLE
        } else {
            this.labelTextView.visibility = View.GONE
            this.iconSpace.visibility = View.GONE
        }

        // The spacer size is density times a factor; for density 2.0 that is 4 px for BUTTON and
        // 24 px for HORIZONTAL.
        when (this.variant) {
            ButtonVariant.BUTTON -> {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                iconSize = DensityUtils.getDensity(this) * 2;
            }
            ButtonVariant.HORIZONTAL -> {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                iconSize = DensityUtils.getDensity(this) * 12;
            }
        }
        when (this.variant) {
            ButtonVariant.BUTTON -> {
                // Stacked vertically, so the spacer only contributes height, e.g. 0×4 px at
                // density 2.0; horizontally it contributes width instead.
                iconSpace.layoutParams = LayoutParams(0, iconSize.toInt())
            }
            ButtonVariant.HORIZONTAL -> {
                iconSpace.layoutParams = LayoutParams(iconSize.toInt(), 0)
            }
        }

    }


    constructor(context: Context) : super(context) {
        initFromAttributes()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initFromAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initFromAttributes(attrs)
    }


}
