/*
 * Robolectric tests for the design-token repositories. They check the border radius and width for
 * every style, the colours resolved from token keys, both default and alternative, and the single
 * instances that LegacyDesignTokens hands out.
 */
package app.design

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesignTokensTest {

    @Test
    fun borderRadiusAndWidthScaleByStyle() {
        // Every CornerStyle value, in declaration order, is applied to a base of 3, and the
        // expected list follows that order.
        val radii = CornerStyle.values().map { BorderRadiusRepoImpl(DyteDesignToken(borderRadiusType = it)).apply(3) }
        assertEquals(listOf(0, 12, 24, 2997), radii)
        val widths = BorderWidth.values().map { BorderWidthRepoImpl(DyteDesignToken(borderWidthType = it)).apply(3) }
        assertEquals(listOf(0, 3, 6), widths)
    }

    @Test
    fun colorsComeFromTheTokenKeys() {
        val default = ColorRepoImpl(DyteDesignToken())
        assertEquals(Color.parseColor("#2160FD"), default.getFillColor())
        assertEquals(Color.WHITE, default.getStrokeColor())
        assertEquals(Color.WHITE, default.getTextColor())
        assertEquals(Color.parseColor("#1A1A1A"), default.getBackgroundColor())

        // Each key names a palette entry, so changing a key changes the colour that the matching
        // getter returns.
        val other = ColorRepoImpl(
            DyteDesignToken(
                iconColor = "color-text-on-bg-700",
                defaultBrandColor = "color-brand-700",
                defaultTextColorOnBg = "color-text-on-bg-800",
                defaultBgColor = "color-bg-800"
            )
        )
        assertEquals(Color.parseColor("#0246FD"), other.getFillColor())
        assertEquals(Color.parseColor("#A3FFFFFF"), other.getStrokeColor())
        assertEquals(Color.parseColor("#C2FFFFFF"), other.getTextColor())
        assertEquals(Color.parseColor("#333333"), other.getBackgroundColor())
    }

    @Test
    fun legacyTokensCreateEachRepoOnce() {
        with(LegacyDesignTokens) {
            // assertSame checks identity, so each getter must return one cached repository rather
            // than a new one per call.
            assertSame(getBorderRadiusRepo(), getBorderRadiusRepo())
            assertSame(getBorderWidthRepo(), getBorderWidthRepo())
            assertSame(getColorRepo(), getColorRepo())
        }
    }
}
