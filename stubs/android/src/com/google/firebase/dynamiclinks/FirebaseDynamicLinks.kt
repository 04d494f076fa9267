/*
 * Stand-in for Firebase Dynamic Links (its service is shut down, and the library needs an
 * initialised FirebaseApp and Google's servers): the members the share helper calls. The long link
 * is built from its parameters as the service's URL format names them; the "short" link is that long
 * link itself, answered at once.
 */
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

abstract class FirebaseDynamicLinks {

    abstract fun createDynamicLink(): DynamicLink.Builder

    companion object {
        private val instance = object : FirebaseDynamicLinks() {
            override fun createDynamicLink() = DynamicLink.Builder()
        }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}

/** A shortened link: here the long link, since there is no service to shorten it. */
class ShortDynamicLink internal constructor(val shortLink: Uri?, val previewLink: Uri?)

class DynamicLink internal constructor(val uri: Uri) {

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null
        private var longLink: Uri? = null
        private val parameters = linkedMapOf<String, String>()

        fun setLink(link: Uri) = apply { this.link = link }
        fun setDomainUriPrefix(prefix: String) = apply { domainUriPrefix = prefix }
        fun setLongLink(longLink: Uri) = apply { this.longLink = longLink }
        fun setAndroidParameters(parameters: AndroidParameters) = apply { this.parameters.putAll(parameters.values) }
        fun setIosParameters(parameters: IosParameters) = apply { this.parameters.putAll(parameters.values) }
        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters) = apply { this.parameters.putAll(parameters.values) }

        fun buildDynamicLink(): DynamicLink {
            val builder = Uri.parse(domainUriPrefix ?: "").buildUpon().path("/")
            link?.let { builder.appendQueryParameter("link", it.toString()) }
            parameters.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
            return DynamicLink(builder.build())
        }

        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val long = longLink ?: buildDynamicLink().uri
            return Tasks.forResult(ShortDynamicLink(long, long.buildUpon().appendQueryParameter("d", "1").build()))
        }
    }

    class AndroidParameters internal constructor(internal val values: Map<String, String>) {
        class Builder(packageName: String) {
            private val values = linkedMapOf("apn" to packageName)
            fun build() = AndroidParameters(values)
        }
    }

    class IosParameters internal constructor(internal val values: Map<String, String>) {
        class Builder(bundleId: String) {
            private val values = linkedMapOf("ibi" to bundleId)
            fun setAppStoreId(id: String) = apply { values["isi"] = id }
            fun setFallbackUrl(url: Uri) = apply { values["ifl"] = url.toString() }
            fun build() = IosParameters(values)
        }
    }

    class SocialMetaTagParameters internal constructor(internal val values: Map<String, String>) {
        class Builder {
            private val values = linkedMapOf<String, String>()
            fun setTitle(title: String?) = apply { title?.let { values["st"] = it } }
            fun setDescription(description: String?) = apply { description?.let { values["sd"] = it } }
            fun setImageUrl(url: Uri) = apply { values["si"] = url.toString() }
            fun build() = SocialMetaTagParameters(values)
        }
    }
}
