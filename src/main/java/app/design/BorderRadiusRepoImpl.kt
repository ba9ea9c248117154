package app.design

class BorderRadiusRepoImpl(private val designToken: DyteDesignToken) :  IntMapper {
    override fun apply(radius: Int): Int {
        // Multiplier per corner style, e.g. radius 2 gives SQUARED 0, ROUNDED 8, PILL 1998.
        return when(designToken.borderRadiusType) {
            CornerStyle.SQUARED -> radius * 0
            CornerStyle.ROUNDED -> radius * 4
            CornerStyle.EXTREMELY_ROUNDED -> radius * 8
            CornerStyle.PILL -> radius * 999
        }
    }
}
