/*
 * Shows the settings content in a bottom-sheet dialog that is moved to its expanded state after
 * layout. onCreate applies the sheet theme, and onCreateView inflates the layout. onViewCreated
 * registers a one-shot BottomSheetExpander on the view tree and paints the settings container with
 * a gradient under dark theme, or solid white otherwise. The expander reaches the dialog through
 * the sheet reference it holds.
 */
package app.settings

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.UiKitAccessor
import app.common.UiKitHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dyte.io.uikit.R

class SettingsSheet : BottomSheetDialogFragment() {

    private val uiKit by lazy { UiKitHolder.dyteUIKit }

    private var showSettingsToggle = true
    private var showSettingsDivider = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before dialog creation, and so before super.onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered before the first layout pass, so the expander fires once the
        // view has been measured and laid out inside the dialog.
        view.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetExpander(view, this))

        val settingsContainer = view.findViewById<ConstraintLayout>(R.id.containerSettings)
        // Each branch builds its own drawable: a top-left to bottom-right linear gradient for dark
        // theme, and solid white for light theme.
        settingsContainer.background = if (UiKitAccessor.getDyteUIKit().useDarkTheme) {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

            gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            gradientDrawable.gradientRadius = 0.5f
            gradientDrawable.setDither(true)
            gradientDrawable.setUseLevel(false)
            gradientDrawable
        } else {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(Color.WHITE)
            gradientDrawable
        }
    }

    // Expands the sheet once, after the first layout pass.
    class BottomSheetExpander(
        private val view: View,
        private val sheet: SettingsSheet
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removing itself first stops every later layout pass from running the expansion
            // again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The fragment must be shown as a BottomSheetDialog: a null dialog fails the !! check,
            // and a missing design_bottom_sheet view fails the FrameLayout cast.
            val dialog = sheet.dialog as BottomSheetDialog?
            val bottomSheet =
                dialog!!.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
