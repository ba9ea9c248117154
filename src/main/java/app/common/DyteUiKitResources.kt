package app.common

/**
 * The kit's own resources, resolved once through UiKitHolder.dyteUiKitResources.
 */
class DyteUiKitResources
