/*
 * Holds an image's display name together with its path as one value.
 */
package app.imagefile

data class ImageFile(
    val name: String,
    val path: String
)
