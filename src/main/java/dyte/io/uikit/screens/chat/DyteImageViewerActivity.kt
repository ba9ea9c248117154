/*
 * Full-screen viewer that loads the image at the URL in the intent's image_url extra into one
 * ImageView through Coil's shared loader, and closes when the close button is tapped.
 */
package dyte.io.uikit.screens.chat

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import coil.Coil
import coil.request.ImageRequest

import dyte.io.uikit.R

class DyteImageViewerActivity : AppCompatActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dyte_image_viewer)

        val imageView = findViewById<ImageView>(R.id.image_viewer_image_view)
        // Without the extra, onCreate throws instead of showing an empty viewer.
        val imageURL = intent.extras?.getString("image_url") ?: throw IllegalStateException("Image URL must be passed")
        // Load the image
        Coil.imageLoader(imageView.context)
            .enqueue(ImageRequest.Builder(imageView.context).data(imageURL).target(imageView).build())
        // Close button
        findViewById<AppCompatImageButton>(R.id.image_viewer_button_close).setOnClickListener { finish() }
    }
}
