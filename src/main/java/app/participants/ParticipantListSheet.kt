/*
 * Shows the joined participants in a bottom-sheet dialog that opens fully expanded. onCreate sets
 * the sheet theme before the dialog is built. onCreateDialog attaches a show listener that expands
 * the sheet. onViewCreated paints the container and adds one text row for each joined participant.
 */
package app.participants

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.UiKitAccessor
import app.common.UiKitHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dyte.io.uikit.R

class ParticipantListSheet : BottomSheetDialogFragment() {

    private val uiKit by lazy { UiKitHolder.dyteUIKit }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle must run before onCreateDialog builds the dialog, so it comes before
        // super.onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_participant_list, container, false)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Expansion waits until the dialog is shown; here this is the dialog, and it is the
            // DialogInterface that the listener receives.
            setOnShowListener {
                expandBottomSheet(this, it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rlParticipantContainer =
            view.findViewById<ConstraintLayout>(R.id.rlParticipantContainer)
        val gradientDrawable = GradientDrawable()
        // One drawable serves both branches: a top-left to bottom-right linear gradient under dark
        // theme, and solid white otherwise.
        rlParticipantContainer.background = if (UiKitAccessor.getDyteUIKit().useDarkTheme) {

            gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT

            gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            gradientDrawable.gradientRadius = 0.5f
            gradientDrawable.setDither(true)
            gradientDrawable.setUseLevel(false)
            gradientDrawable

        } else {
            gradientDrawable.setColor(Color.WHITE)
            gradientDrawable
        }
        val participantList = view.findViewById<LinearLayout>(R.id.llParticipantList)
        // The lazy uiKit is first read here. An empty joined collection leaves the list empty, and
        // the rows are a snapshot that nothing here refreshes.
        for (participant in uiKit.client.participants.joined) {
            participantList.addView(TextView(requireContext()).apply { text = participant.name })
        }
    }

    companion object {
        // Opens the sheet fully expanded and skips the collapsed state.
        private fun expandBottomSheet(dialog: Dialog, dialogInterface: DialogInterface) {
            // If the design_bottom_sheet frame is not found, the sheet keeps its default state;
            // the cast relies on super.onCreateDialog returning a BottomSheetDialog.
            val bottomSheet =
                (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
        }
    }
}
