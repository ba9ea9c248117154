/*
 * Turns the design token's colour keys into packed colour ints. Each getter looks up the token's
 * key in one of the fixed tables of hex strings and parses the result with Color.parseColor.
 * Stroke and text colours come from textColors, fill comes from brandColors and background comes
 * from bgColors.
 */
package app.design

import android.graphics.Color
import androidx.annotation.ColorInt

class ColorRepoImpl(private val designToken: DyteDesignToken) : ColorScheme {

    private val bgColors = hashMapOf(
        Pair("color-bg-1000", "#080808"),
        Pair("color-bg-900", "#1A1A1A"),
        Pair("color-bg-800", "#333333"),
        Pair("color-bg-700", "#4c4c4c"),
        Pair("color-bg-600", "#666666")
    )

    private val brandColors = hashMapOf(
        Pair("color-brand-700", "#0246FD"),
        Pair("color-brand-600", "#0D51FD"),
        Pair("color-brand-500", "#2160FD"),
        Pair("color-brand-400", "#356EFD"),
        Pair("color-brand-300", "#497CFD")
    )

    private val textColors = hashMapOf(
        Pair("color-text-on-bg-1000", "#FFFFFFFF"),
        Pair("color-text-on-bg-900", "#E0FFFFFF"),
        Pair("color-text-on-bg-800", "#C2FFFFFF"),
        Pair("color-text-on-bg-700", "#A3FFFFFF"),
        Pair("color-text-on-bg-600", "#85FFFFFF")
    )

    private val textColorsOnBrand = hashMapOf(
        Pair("color-text-on-bg-1000", "#FF111111"),
        Pair("color-text-on-bg-900", "#E0111111"),
        Pair("color-text-on-bg-800", "#C2111111"),
        Pair("color-text-on-bg-700", "#A3111111"),
        Pair("color-text-on-bg-600", "#85111111")
    )

    private val videoBgColors = hashMapOf(
        Pair("color-video-bg-500", "#1E1E1E")
    )

    val videoBackgroundColor = "#2C2C2C"

    override fun getStrokeColor(): Int {
            // The token key must be one listed in the table, or parsing fails. For example, the
            // default iconColor "color-text-on-bg-1000" maps to "#FFFFFFFF", which is opaque
            // white.
            return Color.parseColor(textColors[designToken.iconColor])
    }

    @ColorInt
    override fun getFillColor(): Int {
            return Color.parseColor(brandColors[designToken.defaultBrandColor])
    }

    override fun getTextColor(): Int {
        return Color.parseColor(textColors[designToken.defaultTextColorOnBg])
    }

    override fun getBackgroundColor(): Int {
        // With the default token, "color-bg-900" maps to "#1A1A1A".
        return Color.parseColor(bgColors[designToken.defaultBgColor])
    }

}
