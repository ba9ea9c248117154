/*
 * A global slot for the kit. Resources are read once, on first access, so assigning a new kit
 * afterwards does not refresh them.
 */
package app.common

object UiKitHolder {
    lateinit var dyteUIKit: DyteUIKit
    val dyteUiKitResources: DyteUiKitResources by lazy { dyteUIKit.resources }
}
