package app.design

class BorderWidthRepoImpl(private val designToken: DyteDesignToken) : IntConverter {
    override fun apply(width: Int): Int {
        // NONE always yields 0. For width 2, THIN gives 2 and FAT gives 4.
        return when(designToken.borderWidthType) {
            BorderWidth.NONE -> width * 0
            BorderWidth.THIN -> width * 1
            BorderWidth.FAT -> width * 2
        }
    }
}
