/*
 * Bundles the meeting client with fixed colour, stroke, font and size values, which screens reach
 * through the dyteUIKit property backed by UiKitHolder. Each kit builds its palette, theme and
 * resources once, when it is constructed. The small value classes below only carry colour ints,
 * sizes and resource ids. The dark-theme flag defaults to false and the tokens default to
 * LegacyDesignTokens.designToken.
 */
package app.common

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import app.design.LegacyDesignTokens
import dyte.io.uikit.R
import io.dyte.core.DyteMobileClient
import tokens.UiTokens

/**
 * What every screen reads: the core meeting client and the look. Colours come from the palette in
 * ColorRepoImpl.
 */
class DyteUIKit(
    val client: DyteMobileClient,
    val useDarkTheme: Boolean = false,
    val uiTokens: UiTokens = LegacyDesignTokens.designToken
) {
    /**
     * Color.parseColor accepts #RRGGBB and #AARRGGBB and throws IllegalArgumentException on any
     * other form, so a bad literal fails when the kit is constructed.
     */
    val colorPalette = DyteColorPalette(Color.parseColor("#333333"))
    val theme = DyteTheme(
        DyteTextColors(DyteColor(Color.parseColor("#1A1A1A")), DyteColor(Color.parseColor("#A3FFFFFF"))),
        DyteStroke(2),
        DyteFonts(DyteFont(R.font.dejavu_sans), DyteFont(R.font.dejavu_sans)),
        DyteFontSizes(14, 16)
    )
    val resources = DyteUiKitResources()
}

/** The kit held by UiKitHolder. */
val dyteUIKit: DyteUIKit
    get() = UiKitHolder.dyteUIKit

class DyteColorPalette(@ColorInt val background3: Int)

class DyteColor(@ColorInt val color: Int)

class DyteTextColors(val dark900: DyteColor, val lightGrey: DyteColor)

class DyteStroke(val sm: Int)

class DyteFont(@FontRes val family: Int)

class DyteFonts(val h1: DyteFont, val h2: DyteFont)

class DyteFontSizes(val sm: Int, val md: Int)

class DyteTheme(
    val textColors: DyteTextColors,
    val stroke: DyteStroke,
    val fonts: DyteFonts,
    val fontSizes: DyteFontSizes
)
