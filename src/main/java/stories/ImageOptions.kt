package stories

import com.bumptech.glide.Priority
import i9.i_2

class ImageOptions {

    companion object Factory {

        /**
         * A null url becomes an empty string before it is used as the signature.
         */
        fun optionsFor(url: String?): i_2 {
            return i_2()
                .diskCacheStrategy(s8.j_2.a)
                .signature(l9.d_2(url ?: ""))
                .priority(Priority.IMMEDIATE)
        }
    }
}
