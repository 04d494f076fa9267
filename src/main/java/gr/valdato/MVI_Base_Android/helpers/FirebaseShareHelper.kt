/*
 * Builds and shares a shortened dynamic link for a product through one shared helper instance.
 * shareDynamicLink turns a content id into a product deep link, fills in the Android, iOS and
 * social preview parameters, and passes them to shortenLinkAndShare. That method shows the
 * fragment's progress bar and builds the long link on the device. handleLargeDeepLink appends the
 * web fallback and asks the dynamic links service to shorten the link. Its callbacks hide the
 * progress bar and, on success, onShortenTaskCompleted sends the short link in an ACTION_SEND
 * intent and runs the caller's completion block.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.shopflix.mobileApp.R
import logging.Logger2

/**
 * The constructor is private, so instances come only from sharedInstance in the companion object.
 */
class FirebaseShareHelper private constructor() {

    /**
     * Fixed identifiers fed into the link's Android and iOS parameters. PackageName also names the
     * app that is given read permission on the short link.
     */
    enum class Params(var value: String) {
        BundleID("com.example.storeapp"),
        FallbackURL("https://store.example/"),
        MinimumAppVersion("0.1.0"),
        AppStoreID("APP_STORE_ID"),
        PackageName("com.example.storeapp")

    }

    enum class ParamTypes(var value: String) {
        GoogleAnalytics("Google Analytics"),
        IOS("iOS"),
        ITunes("iTunes Connect Analytics"),
        Android("Android"),
        Social("Social Meta Tag"),
        Other("Other Platform")
    }

    /**
     * Rebuilds the parsed link from only its scheme, authority and path, so any query or fragment
     * carried in contentId is dropped. For content id 42, the path ends in the product path value
     * followed by /42.
     */
    private fun createInputUrl(contentId: String): Uri? {

        val baseDeepLink = "$publicDomainLink${DeepLinkManager.DeepLinkPathEnum.PRODUCT.value}/$contentId"
        val uri = Uri.parse(baseDeepLink)

        val builder = Uri.Builder()
        builder.scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)

        return builder.build()
    }

    /**
     * Minimal Android parameters that hold only the package name, so no minimum version or
     * fallback is set here.
     */
    private fun getAndroidParameters(): DynamicLink.AndroidParameters {
        return DynamicLink.AndroidParameters
            .Builder(Params.PackageName.value)
            .build()
    }

    /**
     * Title and description are passed in as given, even when null. A null image falls back to the
     * public logo address.
     */
    private fun getSocialParameters(imageUrl: String?, titleText: String?, descriptionText: String?): DynamicLink.SocialMetaTagParameters {
        val builder = DynamicLink.SocialMetaTagParameters.Builder()

        builder.setTitle(titleText)
        builder.setDescription(descriptionText)

        // Set image of the shared URL
        if (imageUrl != null) {
            builder.setImageUrl(Uri.parse(imageUrl))
        } else {
            builder.setImageUrl(Uri.parse(publicLogoURL))
        }

        return builder.build()
    }

    /**
     * The iOS parameters carry the bundle id, the store id and a web fallback, all taken from
     * Params.
     */
    private fun getiOSParameters(): DynamicLink.IosParameters {
        val builder = DynamicLink.IosParameters.Builder(Params.BundleID.value)
        builder.setAppStoreId(Params.AppStoreID.value)
        builder.setFallbackUrl(Uri.parse(Params.FallbackURL.value))
        return builder.build()

    }

    /**
     * Adds the ofl fallback to the long link and asks the service to shorten it. When shortening
     * fails, both the failure listener and the complete listener run. The progress bar is then
     * hidden twice, and onShortenTaskCompleted also logs the error.
     */
    private fun handleLargeDeepLink(deepLinkUri: Uri?, viewController: Fragment?, fragment: Fragment?, plainText: String?, oflUrl: String?, completionBlock: () -> Unit) {
        if (deepLinkUri != null) {
            // Adds the ofl parameter after the long link's existing query, so a link ending in
            // link=A gains &ofl=B.
            val deepLinkStr = java.lang.String.format("%s&ofl=%s", deepLinkUri.toString(), oflUrl)
            val uri = Uri.parse(deepLinkStr)
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(uri)
                .buildShortDynamicLink()
                .addOnFailureListener {
                    showProgressBar(false, viewController)
                    Logger2.analyticsLogger.logException(it)
                    (fragment as? BaseFragment)?.let { baseFragment ->
                        baseFragment.showAppDialog(
                            2131231429,
                            AlertStringsModel(
                                message = baseFragment.getString(R.string.general_error),
                                primaryText = baseFragment.getString(R.string.ok_text)
                            ),
                            null
                        )
                    }
                }
                .addOnCompleteListener {
                    showProgressBar(false, viewController)
                    onShortenTaskCompleted(it, fragment, plainText, completionBlock);
                }
        } else {
            (fragment as? BaseFragment)?.let { baseFragment ->
                baseFragment.showAppDialog(
                    2131231479,
                    AlertStringsModel(
                        message = baseFragment.getString(R.string.general_error),
                        primaryText = baseFragment.getString(R.string.ok_text)
                    ),
                    null
                )
            }
        }
    }

    /**
     * Runs for every finished shortening task, and a failed task is only logged. On success, it
     * logs the short and preview links, the hosting BaseActivity grants read permission on the
     * short link, and the share text is sent.
     */
    private fun onShortenTaskCompleted(task: Task<ShortDynamicLink>, fragment: Fragment?, plainText: String?, completionBlock: () -> Unit) {
        if (task.isSuccessful) {
            val shortLink = task.result!!.shortLink
            val previewLink = task.result!!.previewLink
            Logger2.analyticsLogger.log("Short link : ${shortLink!!} ,  ${previewLink!!}")
            var activity: FragmentActivity? = null
            if (fragment != null) {
                activity = fragment.activity
            }
            if (activity is BaseActivity) {
                (activity as BaseActivity?)!!.grantUriPermission(
                    Params.PackageName.value,
                    shortLink, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                var msg = shortLink.toString()
                // Null or empty plainText leaves only the short link in the message. Otherwise,
                // plainText sits on its own line above the link.
                if (plainText != null && plainText.isNotEmpty()) {
                    msg = "$plainText\n$shortLink"
                }
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                (activity as? BaseActivity)?.startActivity(shareIntent)
                // The completion block runs once the intent is started. It also runs when the
                // activity is not a BaseActivity and no intent is started.
                completionBlock.invoke()
            } catch (e: Exception) {
                Logger2.analyticsLogger.recordException(e)
                val baseFragment = fragment as BaseFragment
                baseFragment.showAppDialog(
                    2131231479,
                    AlertStringsModel(
                        message = baseFragment.getString(R.string.general_error),
                        primaryText = baseFragment.getString(R.string.ok_text)
                    ),
                    null
                )
            }
        } else {
            Logger2.analyticsLogger.log("Error on creating link")
        }
    }

    /**
     * Null parameter groups fall back to minimal builders. The shareDynamicLink path always passes
     * all three groups.
     */
    private fun shortenLinkAndShare(mainUri: Uri,
                                    plainText: String,
                                    androidComponents: DynamicLink.AndroidParameters?,
                                    iOSComponents: DynamicLink.IosParameters?,
                                    socialComponents: DynamicLink.SocialMetaTagParameters?,
                                    oflUrl: String,
                                    viewController: Fragment,
                                    completionBlock: () -> Unit) {
        showProgressBar(true, viewController)

        // buildDynamicLink assembles the long link on the device with no network call. Only the
        // shortening step in handleLargeDeepLink is asynchronous.
        val deepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(mainUri)
            .setDomainUriPrefix(firebaseDomainLink)
            .setAndroidParameters(androidComponents
                                  ?: DynamicLink.AndroidParameters.Builder(Params.PackageName.value).build())
            .setIosParameters(iOSComponents ?: DynamicLink.IosParameters.Builder(Params.BundleID.value).build())
            .setSocialMetaTagParameters(socialComponents ?: DynamicLink.SocialMetaTagParameters.Builder().build())
            .buildDynamicLink()

        val deepLinkUri: Uri = deepLink.uri
        // The same fragment acts as the owner of the progress bar and as the host of the dialog.
        handleLargeDeepLink(deepLinkUri, viewController, viewController, plainText, oflUrl, completionBlock)

    }

    /**
     * Does nothing unless the fragment is a BaseFragment.
     */
    private fun showProgressBar(show: Boolean, viewController: Fragment?) {
        viewController?.let {
            (it as? BaseFragment)?.showProgressBar(show)
        }
    }

    /**
     * Entry point. A null title falls back to the app name, a null description to an empty string,
     * and a null image to the public logo. The description, not the title, becomes the text placed
     * above the short link in the share message.
     */
    fun shareDynamicLink(viewController: BaseFragment,
                         contentId: String, contentTitle: String?,
                         contentUrl: String?,
                         contentDescription: String?,
                         contentImage: String?,
                         completionBlock: () -> Unit) {
        val inputUrl = createInputUrl(contentId)
        Logger2.analyticsLogger.log("Input url $inputUrl")
        when (inputUrl) {
            null -> {}
            else -> {
                val shortenAndroidParams = getAndroidParameters()
                val shortenIosParams = getiOSParameters()

                val imageUrl: String = contentImage ?: publicLogoURL
                // contentUrl is appended to the public domain to form the web fallback. For
                // example, p/42 gives the public domain followed by p/42, and null gives the bare
                // domain.
                val oflUrlString: String = contentUrl?.let {
                    "$publicDomainLink$it"
                } ?: "$publicDomainLink"
                val title: String = contentTitle ?: (viewController.getString(R.string.app_name))
                val description: String = contentDescription ?: ""

                val shortenSocialParams =
                    this.getSocialParameters(imageUrl, title, description)

                this.shortenLinkAndShare(inputUrl,
                                         description,
                                         shortenAndroidParams,
                                         shortenIosParams,
                                         shortenSocialParams,
                                         oflUrlString,
                                         viewController,
                                         completionBlock)
            }
        }
    }

    /**
     * Holds the link prefix, the public site base and the default logo used by the instance
     * methods.
     */
    companion object {

        private const val firebaseDomainLink = "https://links.store.example"
        private const val publicDomainLink = "https://store.example/"
        private const val publicLogoURL = "todo"

        private lateinit var instanceVar: FirebaseShareHelper
        /**
         * Created on first access and reused afterwards.
         */
        val sharedInstance: FirebaseShareHelper
            get() {
                if (!::instanceVar.isInitialized) {
                    instanceVar = FirebaseShareHelper()
                }
                return instanceVar
            }
    }


}
