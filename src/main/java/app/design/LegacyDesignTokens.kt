/*
 * A process-wide holder that builds each repo from designToken on its first request and then keeps
 * returning that same repo. A repo keeps the token it was built with, so assigning designToken
 * after a getter has run does not change that repo.
 */
package app.design

@Deprecated("use DyteUITokens from WIPtoken")
object LegacyDesignTokens {

    var designToken = DyteDesignToken()

    private var borderRadiusRepo: IntMapper? = null
    private var borderWidthRepo: IntConverter? = null
    private var colorRepo: ColorScheme? = null

    fun getBorderRadiusRepo(): IntMapper {
        if (borderRadiusRepo == null)
            borderRadiusRepo = BorderRadiusRepoImpl(designToken)

        return borderRadiusRepo!!
    }

    fun getBorderWidthRepo(): IntConverter {
        if (borderWidthRepo == null)
            borderWidthRepo = BorderWidthRepoImpl(designToken)

        return borderWidthRepo!!
    }

    fun getColorRepo(): ColorScheme {
        if (colorRepo == null)
            colorRepo = ColorRepoImpl(designToken)

        return colorRepo!!
    }
}
