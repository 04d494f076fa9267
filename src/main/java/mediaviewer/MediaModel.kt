package mediaviewer

import android.net.Uri
import java.io.Serializable

data class MediaModel(val url: String): Serializable {

    private companion object {
        private const val serialVersionUID = 1L
    }

    // YouTube watch links carry the video id in the "v" query parameter
    fun getVideoId(): String? {
        return  Uri.parse(url).getQueryParameter("v")
    }

    /**
     * Matches "youtube" anywhere in the url, ignoring case, so "youtu.be" links do not match.
     */
    fun isYoutube(): Boolean {
        return url.contains("youtube", true)
    }

    override fun toString(): String {
        return "RADMediaModel(url=$url)"
    }
}
