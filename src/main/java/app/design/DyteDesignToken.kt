/*
 * A set of style choices. Border width and corner style are enums, and the colour fields are keys
 * that ColorRepoImpl looks up in its tables. Every field has a default, so DyteDesignToken() gives
 * the stock look.
 */
package app.design

data class DyteDesignToken(
    val borderWidthType: BorderWidth = BorderWidth.THIN,
    val borderRadiusType: CornerStyle = CornerStyle.ROUNDED,
    val iconColor: String = "color-text-on-bg-1000",
    val spacing: Int = 1,
    val defaultBgColor: String = "color-bg-900",
    val defaultBrandColor: String = "color-brand-500",
    val defaultTextColorOnBg: String = "color-text-on-bg-1000",
    val defaultTextColorOnBrand: String = "color-text-on-bg-1000",
    val fontSize: String = "font-size-100",
    val fontStyle: String = "font-style-regular",
    val defaultVideoBackground: String = "color-video-bg-500",

    )
