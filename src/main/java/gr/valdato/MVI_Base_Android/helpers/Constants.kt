/*
 * Holds compile-time string constants: site links, local asset URLs for term pages in English and
 * Greek variants, a base web URL, and dotted key names grouped under search-result-data, facet-map
 * and similar prefixes. The asset URLs concatenate the private TERMS_FOLDER prefix with a file
 * name, which still yields a const because both parts are constants.
 */
package gr.valdato.MVI_Base_Android.helpers

/**
 * A Kotlin object, so values are read as Constants.NAME, and each const val is inlined into its
 * callers at compile time.
 */
object Constants {
    const val WEB_SITE_URL = "https://www.store.example"
    const val TERMS = "https://store.example/terms/oroi-khrisis/"
    const val PRIVACY_TERMS = "https://store.example/terms/politiki-aporitoy/"
    const val LEARN_MORE_URL = "https://store.example/epistrofes-proionton"
    const val ONLINE_PURCHASES_URL = "https://store.example/pages/paradoseis/"
    const val SHOPFLIX_AT_ONCE_URL = "https://store.example/pages/me-ti-mia/"
    const val FAQs_URL = "https://store.example/sykhnes-erotiseis/"
    const val RECOVER_PASSWORD = "https://store.example/password-recover/"
    const val COMMUNICATION_URL = "https://store.example/epikoinonia/"
    const val RETURNS_URL = "https://store.example/my-account/returns"

    //TERMS
    private const val TERMS_FOLDER = "file:///android_asset/terms/"
    /**
     * The android_asset scheme makes each of these resolve to an HTML file under the app's assets
     * terms folder, usable in a WebView.
     */
    const val GDPR_TERMS_OFFLINE_URL_EN = TERMS_FOLDER + "gdpr_terms_en.html"
    const val GDPR_TERMS_OFFLINE_URL_GR = TERMS_FOLDER + "gdpr_terms_gr.html"
    const val GENERAL_TERMS_OFFLINE_URL_EN = TERMS_FOLDER + "general_terms_en.html"
    const val GENERAL_TERMS_OFFLINE_URL_GR = TERMS_FOLDER + "general_terms_gr.html"
    const val PAYMENT_TERMS_OFFLINE_URL_EN = TERMS_FOLDER + "payment_terms_en.html"
    const val PAYMENT_TERMS_OFFLINE_URL_GR = TERMS_FOLDER + "payment_terms_gr.html"
    



    //BASE URL
    const val BASE_WEB_URL = "https://store.example/"

    //Parameters
    const val FEATURES_EL_KEY = "search-result-data.features"
    /**
     * Holds the same string as FEATURES_EL_KEY, but as a separate constant, so editing one leaves
     * the other unchanged.
     */
    const val FEATURES_FOR_CATALOG_FILTERS_KEY = "search-result-data.features"
    /**
     * Keys follow a dotted form such as search-result-data.name or string-facet.facet-map.name.
     */
    const val IMAGE_DETAILED_KEY = "search-result-data.images.externalUrlLarge"
    const val PRODUCT_CODE_KEY = "search-result-data.sku"
    const val MOBILE_FORBIDDEN_KEY = "string-facet.facet-map.isMobileForbidden"

    const val VENDOR_IDS_KEY = "search-result-data.vendorIds"
    const val VENDOR_NAME_KEY = "search-result-data.vendorName"
    const val CATEGORY_IDS_KEY = "integer-facet.facet-map.categoryIds"
    const val CATEGORY_NAMES_KEY = "string-facet.facet-map.categoryNames"
    const val CATEGORY_LINKS_MOBILE_KEY = "string-facet.facet-map.categoryLinksMobile"

    /**
     * Unlike the surrounding keys, STATUS_KEY has no dotted prefix.
     */
    const val STATUS_KEY = "is-active"
    const val SHIPPING_LEAD_TIME_KEY = "string-facet.facet-map.shippingLeadTime"
    const val PURCHASE_OPTIONS_KEY = "string-facet.facet-map.productLabels"
    const val ADULT_CONTENT_KEY = "search-result-data.adultContent"

    /**
     * The three price-related keys all sit under search-result-data.
     */
    const val LIST_PPRICE_KEY = "search-result-data.listPrice"
    const val PRICE_KEY = "search-result-data.price"
    const val SALES_DISCOUNT_KEY = "search-result-data.discount"
}
