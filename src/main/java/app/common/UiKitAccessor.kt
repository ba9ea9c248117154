package app.common

object UiKitAccessor {
    /**
     * Throws if UiKitHolder.dyteUIKit has not been assigned yet.
     */
    fun getDyteUIKit(): DyteUIKit {
        return UiKitHolder.dyteUIKit
    }
}
