package extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the image at [url] into this view; a null url clears it.
 */
fun ImageView.bindToImageView(url: String?) {
    Glide.with(this).load(url).into(this)
}
