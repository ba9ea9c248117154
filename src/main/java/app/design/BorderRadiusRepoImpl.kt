package app.design

class BorderRadiusRepoImpl(private val designToken: DyteDesignToken) :  IntMapper {
    override fun apply(radius: Int): Int {
        // Multiplier per corner style, e.g. radius 2 gives SHARP 0, ROUNDED 8, CIRCULAR 1998.
        return when(designToken.borderRadiusType) {
            CornerStyle.SHARP -> radius * 0
            CornerStyle.ROUNDED -> radius * 4
            CornerStyle.EXTRA_ROUNDED -> radius * 8
            CornerStyle.CIRCULAR -> radius * 999
        }
    }
}
