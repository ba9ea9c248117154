/*
 * Passes calls through to UiKitHolder's kit, so that kit must be assigned before either getter is
 * called.
 */
package app.common

import tokens.UiTokens

object UiKitAccessor {
    fun getDyteUIKit(): DyteUIKit {
        return UiKitHolder.dyteUIKit
    }

    fun getDesignTokens(): UiTokens = getDyteUIKit().uiTokens
}
