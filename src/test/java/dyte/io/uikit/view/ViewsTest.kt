/*
 * Builds the kit's custom views on their own, outside any activity, in a context themed with the
 * app's theme. The tests check the children the views inflate, the look they take from design
 * tokens, and how they handle clicks and listener calls. Most views are checked twice, once built
 * from code and once from XML. Each test starts from newClient, which also resets the kit's holder
 * to default tokens.
 */
package dyte.io.uikit.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.LinearLayoutCompat
import app.common.DyteUIKit
import app.common.UiKitHolder
import app.design.DyteDesignToken
import dyte.io.uikit.R
import dyte.io.uikit.atoms.DyteCameraToggleButton
import dyte.io.uikit.atoms.DyteLabelAtom
import dyte.io.uikit.atoms.DyteParticipantAudioIndicator
import dyte.io.uikit.atoms.DyteParticipantVideoIndicator
import io.dyte.core.DyteMobileClient
import io.dyte.core.models.DyteMeetingParticipant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.newClient
import ui.controlbar.ControlBarButton

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private lateinit var client: DyteMobileClient
    private lateinit var ctx: Context
    /**
     * Display density, so dp times px gives pixels.
     */
    private val px = Resources.getSystem().displayMetrics.density
    /**
     * The colour expected for tints and label text under default tokens; shade below is the colour
     * expected for backgrounds.
     */
    private val fill = Color.parseColor("#2160FD")
    private val shade = Color.parseColor("#1A1A1A")

    @Before
    fun setUp() {
        client = newClient()
        ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    }

    /**
     * Builds one view with the one-argument constructor and one with the (Context, AttributeSet)
     * constructor from an empty attribute set, so each check covers both ways a view is made. A
     * reference such as ::DyteIconButtonView resolves to whichever overload each parameter's type
     * asks for.
     */
    private fun <T : View> both(code: (Context) -> T, xml: (Context, AttributeSet) -> T) =
        listOf(code(ctx), xml(ctx, Robolectric.buildAttributeSet().build()))

    private fun ImageView.res() = shadowOf(drawable).createdFromResId
    private fun View.shape() = background as GradientDrawable
    private fun View.at(id: Int): View = findViewById(id)

    @Test
    fun simpleViewsBuildTheirChildrenAndTokenLook() {
        for (v in both(::DyteIconButtonView, ::DyteIconButtonView)) {
            // The radius is 8 dp cut to whole pixels before the compare: at a density of 1.3, 8 ×
            // 1.3 = 10.4 becomes 10.0.
            assertEquals((8 * px).toInt().toFloat(), v.llImageButtonContainer.shape().cornerRadius)
            val filter = (v.at(R.id.ivLogo) as ImageView).colorFilter
            // The logo is tinted with the fill colour in SRC_IN mode, so the icon's shape keeps
            // the colour only where it is drawn.
            assertEquals(PorterDuffColorFilter(fill, PorterDuff.Mode.SRC_IN), filter)
        }
        for (v in both(::DyteIconSendView, ::DyteIconSendView)) {
            assertEquals(R.drawable.ic_baseline_send_24, (v.at(R.id.ivLogo) as ImageView).res())
            assertEquals(shade, v.at(R.id.llImageContainer).shape().color!!.defaultColor)
        }
        for (v in both(::DyteImageView, ::DyteImageView)) {
            // Because of the elvis, this passes only if the logo has no colour filter and the
            // container has no background.
            assertNull(v.ivLogo.colorFilter ?: v.llImageButtonContainer.background)
        }
        for (v in both(::DyteLabelBackGroundView, ::DyteLabelBackGroundView)) {
            // 40 dp, cut to whole pixels the same way, gives the label its rounded background.
            assertEquals((40 * px).toInt().toFloat(), v.shape().cornerRadius)
            assertEquals(shade, v.shape().color!!.defaultColor)
            assertEquals(fill, v.currentTextColor)
            assertEquals(Typeface.BOLD, v.typeface.style)
        }
        for (v in both(::DytePeerView, ::DytePeerView)) {
            assertTrue(v.at(R.id.tvInitials) is DyteLabelBackGroundView && v.at(R.id.ntNameTag) is NameTagView)
        }
        for (v in both(::NameTagView, ::NameTagView)) {
            assertTrue(v.at(R.id.ivMic) is ImageView && v.at(R.id.tvNameTag) is DyteLabelAtom)
        }
        // The label colour comes from the kit's tokens, not the layout's white.
        UiKitHolder.dyteUIKit = DyteUIKit(client, uiTokens = DyteDesignToken(iconColor = "color-text-on-bg-700"))
        // The holder was replaced just above, so only the views built from here on see the new
        // tokens. The shape field must be the very drawable set as the name-tag container's
        // background.
        for (v in both(::ImageButton, ::ImageButton)) {
            assertSame(v.shape, v.at(R.id.llNameTagContainer).background)
            assertEquals(shade, v.shape.color!!.defaultColor)
            assertEquals(Color.parseColor("#A3FFFFFF"), (v.at(R.id.tvNameTag) as TextView).currentTextColor)
        }
        for (v in both(::DyteRecordingIndicator, ::DyteRecordingIndicator)) {
            assertEquals(LinearLayoutCompat.HORIZONTAL, v.orientation)
            assertEquals("REC", (v.at(R.id.textview_dyte_recording_indicator) as TextView).text)
        }
        for (v in both(::FullScreenLoaderView, ::FullScreenLoaderView)) {
            assertTrue(v.getChildAt(0) is ProgressBar)
        }
    }

    @Test
    fun sendViewRunsClickActionWithItselfOnContainerTap() {
        // The first click comes before any clickAction is set and must record nothing. After the
        // action is set, one click passes the view itself exactly once.
        val view = DyteIconSendView(ctx)
        val container = view.findViewById<View>(R.id.llImageContainer)
        container.performClick()
        val tapped = ArrayList<DyteIconSendView>()
        view.clickAction = { tapped.add(it) }
        container.performClick()
        assertEquals(listOf(view), tapped)
    }

    @Test
    fun errorViewShowsMessageAndRetryRunsLatestActionOnly() {
        val view = FullScreenErrorView(ctx)
        val runs = ArrayList<String>()
        // Shows two errors in turn, each with its own retry action. The message comes from the
        // exception, and retry runs only the action given last.
        for (name in listOf("first", "second")) view.showError(Exception(name)) { runs.add(name) }
        assertEquals("second", view.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        view.findViewById<View>(R.id.btnRetry).performClick()
        assertEquals(listOf("second"), runs)
    }

    @Test
    fun controlBarKeepsOnlyButtonsWithWeightedSpacesBetween() {
        // The TextView is dropped because it is not a button. A bar keeps n buttons with weight-1
        // Spaces between them, 2n − 1 children: the coded bar's 2 buttons give 3, the inflated
        // layout's 4 buttons give 7.
        val coded = DyteControlBarView(ctx).apply {
            addView(DyteLeaveButton(ctx))
            addView(TextView(ctx))
            addView(DyteMoreToggleButton(ctx))
        }
        val inflated = LayoutInflater.from(ctx).inflate(R.layout.fragment_dyte_meeting, null)
            .findViewById<DyteControlBarView>(R.id.dytecontrolbarview_meeting_screen)
        for ((bar, buttons) in listOf(coded to 2, inflated to 4)) {
            assertEquals(2 * buttons - 1, bar.childCount)
            for (i in 0 until bar.childCount) {
                val child = bar.getChildAt(i)
                val weight = (child.layoutParams as LinearLayoutCompat.LayoutParams).weight
                // Even positions must hold buttons and odd positions Spaces of weight 1.
                assertTrue(if (i % 2 == 0) child is ControlBarButton else child is Space && weight == 1f)
            }
        }
    }

    @Test
    fun controlBarButtonTakesIconLabelVariantAndShowLabelFromXml() {
        // Built from code, the leave button takes its defaults: the call-end icon, "Leave", a
        // vertical layout and a visible label.
        val coded = DyteLeaveButton(ctx)
        assertEquals(R.drawable.ic_call_end_24, coded.iconImageView.res())
        assertEquals("Leave", coded.labelTextView.text.toString())
        assertEquals(LinearLayoutCompat.VERTICAL, coded.orientation)
        assertEquals(View.VISIBLE, coded.labelTextView.visibility)

        // Each attribute overrides one default: the variant "horizontal" sets the orientation, and
        // showLabel false hides the label with GONE.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dyte_cbb_icon, "@drawable/ic_mic_on_24")
            .addAttribute(R.attr.dyte_cbb_label, "Hi")
            .addAttribute(R.attr.dyte_cbb_variant, "horizontal")
            .addAttribute(R.attr.dyte_cbb_showLabel, "false")
            .build()
        val xml = DyteLeaveButton(ctx, attrs)
        assertEquals(R.drawable.ic_mic_on_24, xml.iconImageView.res())
        assertEquals("Hi", xml.labelTextView.text.toString())
        assertEquals(LinearLayoutCompat.HORIZONTAL, xml.orientation)
        assertEquals(View.GONE, xml.labelTextView.visibility)
    }

    @Test
    fun micAndCameraTogglesIgnoreForeignClickListeners() {
        var foreign = 0
        val mic = DyteMicToggleButton(ctx).apply { mobileClient = client }
        val camera = DyteCameraToggleButton(ctx).apply { mobileClient = client }
        // Each toggle keeps its own click handling: the listener set from outside never runs. One
        // click turns audio off, since it starts on, and video on, since it starts off.
        for (button in listOf(mic, camera)) {
            button.setOnClickListener { foreign++ }
            button.performClick()
        }
        assertEquals(0, foreign)
        assertFalse(client.localUser.audioEnabled)
        assertTrue(client.localUser.videoEnabled)
    }

    @Test
    fun participantIndicatorsFollowTheirOwnParticipantOnly() {
        val audio = DyteParticipantAudioIndicator(ctx)
        val video = DyteParticipantVideoIndicator(ctx)
        val own = client.participants.join("Own", audioEnabled = true, videoEnabled = true)
        val other = client.participants.join("Other")
        audio.participant = own
        video.participant = own
        // Both listeners are added to both participants, so each indicator also hears the other
        // participant's updates and has to ignore them.
        for (listener in listOf(audio.participantListener, video.participantListener)) {
            own.addParticipantUpdateListener(listener)
            other.addParticipantUpdateListener(listener)
        }
        // Sets audio, then video, to the same state in one call.
        fun set(p: DyteMeetingParticipant, on: Boolean) = p.setAudio(on).also { p.setVideo(on) }
        fun icons() = listOf(audio.res(), video.res())
        // Both indicators start with the off icons, although own joined with audio and video on.
        val off = listOf(R.drawable.ic_mic_off, R.drawable.ic_video_off)
        set(other, true)
        assertEquals(off, icons()) // own is on, but only its own updates redraw
        set(own, false)
        set(own, true)
        // Turning own off and back on sends it updates, after which both icons show on; turning it
        // off again brings both back to off.
        assertEquals(listOf(R.drawable.ic_mic, R.drawable.ic_video), icons())
        set(own, false)
        assertEquals(off, icons())
    }
}
