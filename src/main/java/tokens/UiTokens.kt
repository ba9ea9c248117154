package tokens

import app.design.DyteDesignToken

/**
 * The kit's design tokens; DyteDesignToken holds them.
 */
typealias UiTokens = DyteDesignToken
