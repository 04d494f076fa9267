/*
 * Builds Glide request options for one image URL: cache both original and transformed data on
 * disk, key the cache entry by the URL, and load immediately.
 */
package stories

import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

class ImageOptions {

    companion object Factory {

        fun optionsFor(url: String?): RequestOptions {
            return RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(ObjectKey(url ?: ""))
                .priority(Priority.IMMEDIATE)
        }
    }
}
