package app.design

class BorderWidthRepoImpl(private val designToken: DyteDesignToken) : IntConverter {
    override fun apply(width: Int): Int {
        // THIN always yields 0. For width 2, THICK gives 2 and THICKER gives 4.
        return when(designToken.borderWidthType) {
            BorderWidth.THIN -> width * 0
            BorderWidth.THICK -> width * 1
            BorderWidth.THICKER -> width * 2
        }
    }
}
