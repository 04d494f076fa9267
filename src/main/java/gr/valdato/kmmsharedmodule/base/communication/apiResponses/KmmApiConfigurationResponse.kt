/*
 * Deserializes a configuration payload with per-platform downtime and update-prompt sections,
 * terms texts and page URLs, then maps it into a KmmConfigurationResponse domain object. Nested
 * Api* classes mirror the JSON shape. The overriding transform() picks the Android or iOS sections
 * at runtime and delegates each section to a private transform overload. Overloads are chosen by
 * parameter type. Each section is copied into the result only when it is non-null, so absent
 * sections keep whatever defaults the domain object already has.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import platform.Platform
import platform.PlatformInfo
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The JSON keys for the platform sections come from the SerialName annotations below, while
 * termsUrls and pageUrls use their property names as keys.
 */
@Serializable
class KmmApiConfigurationResponse: KmmApiBaseResponse() {

  /**
   * Holds one message in two variants, el and en; either may be null and is copied as-is by the
   * matching transform overload.
   */
  @Serializable
  class ApiTranslatedMessageModel {
    var el: String? = null
    var en: String? = null
  }

  /**
   * One update prompt entry; every field is nullable, and the transform overload skips null fields
   * rather than overwriting the target's defaults.
   */
  @Serializable
  class ApiUpdatePromptInfoModel {
    var title: ApiTranslatedMessageModel? = null
    var updateMessage: ApiTranslatedMessageModel? = null
    var updateButtonTitle: ApiTranslatedMessageModel? = null
    var appVersion: String? = null
    var forceUpdate: Boolean? = null
  }

  @Serializable
  class ApiUpdatePromptModel {
    /**
     * Applies when no targeted entry is used; it is mapped only if present.
     */
    var generic: ApiUpdatePromptInfoModel? = null
    /**
     * Entries are appended to the domain list in the same order they appear in the JSON.
     */
    var targeted: ArrayList<ApiUpdatePromptInfoModel>? = null
  }

  /**
   * Describes a downtime window for one platform.
   */
  @Serializable
  class ApiDownTimeModel {
    /**
     * The property defaults to true, and an explicit JSON null is also turned into true by the
     * transform overload, so a missing or null value never yields false.
     */
    var available: Boolean? = true
    /**
     * Missing dates deserialize as 0; the value is copied unchanged, with no conversion.
     */
    var fromDate: Long = 0
    var toDate: Long = 0
    var title: ApiTranslatedMessageModel? = null
    var message: ApiTranslatedMessageModel? = null
  }

  /**
   * Read only when the running platform is Android; the _iOS sections are ignored there.
   */
  @SerialName("downtime_Android")
  var downtimeAndroid: ApiDownTimeModel? = null

  @SerialName("updatePrompt_Android")
  var updatePromptAndroid: ApiUpdatePromptModel? = null

  /**
   * Read on every platform other than Android, because transform() uses the iOS branch as its else
   * case.
   */
  @SerialName("downtime_iOS")
  var downtimeIOS: ApiDownTimeModel? = null
    private set

  @SerialName("updatePrompt_iOS")
  var updatePromptIOS: ApiUpdatePromptModel? = null

  /**
   * Terms texts keyed by language suffix; the transform overload turns each null into an empty
   * string.
   */
  @Serializable
  class ApiTermsModel {
    @SerialName("generalTerms_en")
    var generalTermsEn: String? = null
    @SerialName("gdprTerms_en")
    var gdprTermsEn: String? = null
    @SerialName("generalTerms_gr")
    var generalTermsGr: String? = null
    @SerialName("gdprTerms_gr")
    var gdprTermsGr: String? = null
  }

  /**
   * Pairs of _en/_gr page URLs; unlike the terms, nulls are passed through unchanged to the domain
   * model.
   */
  @Serializable
  class ApiPageURLsModel {
    @SerialName("personalInfo_en")
    var personalInfoEn: String? = null
    @SerialName("personalInfo_gr")
    var personalInfoGr: String? = null

    @SerialName("orderHistory_en")
    var orderHistoryEn: String? = null
    @SerialName("orderHistory_gr")
    var orderHistoryGr: String? = null

    @SerialName("serviceHistory_en")
    var serviceHistoryEn: String? = null
    @SerialName("serviceHistory_gr")
    var serviceHistoryGr: String? = null

    @SerialName("favorites_en")
    var favoritesEn: String? = null
    @SerialName("favorites_gr")
    var favoritesGr: String? = null

    @SerialName("tickets_en")
    var ticketsEn: String? = null
    @SerialName("tickets_gr")
    var ticketsGr: String? = null

    @SerialName("giftcards_en")
    var giftcardsEn: String? = null
    @SerialName("giftcards_gr")
    var giftcardsGr: String? = null

    @SerialName("safetyNet_en")
    var safetyNetEn: String? = null
    @SerialName("safetyNet_gr")
    var safetyNetGr: String? = null

    @SerialName("usedGames_en")
    var usedGamesEn: String? = null
    @SerialName("usedGames_gr")
    var usedGamesGr: String? = null

    @SerialName("bookFriends_en")
    var bookFriendsEn: String? = null
    @SerialName("bookFriends_gr")
    var bookFriendsGr: String? = null

    @SerialName("publicBusiness_en")
    var publicBusinessEn: String? = null
    @SerialName("publicBusiness_gr")
    var publicBusinessGr: String? = null

    @SerialName("faq_en")
    var faqEn: String? = null
    @SerialName("faq_gr")
    var faqGr: String? = null

    @SerialName("contactUs_en")
    var contactUsEn: String? = null
    @SerialName("contactUs_gr")
    var contactUsGr: String? = null

    @SerialName("sendingMethods_en")
    var sendingMethodsEn: String? = null
    @SerialName("sendingMethods_gr")
    var sendingMethodsGr: String? = null

    @SerialName("paymentMethods_en")
    var paymentMethodsEn: String? = null
    @SerialName("paymentMethods_gr")
    var paymentMethodsGr: String? = null

    @SerialName("orderTracking_en")
    var orderTrackingEn: String? = null
    @SerialName("orderTracking_gr")
    var orderTrackingGr: String? = null

    @SerialName("service_en")
    var serviceEn: String? = null
    @SerialName("service_gr")
    var serviceGr: String? = null

    @SerialName("myClubInfo_en")
    var myClubInfoEn: String? = null
    @SerialName("myClubInfo_gr")
    var myClubInfoGr: String? = null

    @SerialName("myClubTerms_en")
    var myClubTermsEn: String? = null
    @SerialName("myClubTerms_gr")
    var myClubTermsGr: String? = null

    @SerialName("myClubFaq_en")
    var myClubFaqEn: String? = null
    @SerialName("myClubFaq_gr")
    var myClubFaqGr: String? = null

    @SerialName("blog_en")
    var blogEn: String? = null
    @SerialName("blog_gr")
    var blogGr: String? = null
  }

  var termsUrls: ApiTermsModel? = null
  var pageUrls: ApiPageURLsModel? = null

  /**
   * Builds the domain response. It lets the base class fill its part first, then adds the platform
   * sections, terms and page URLs, each only when the section deserialized to non-null.
   */
  override suspend fun transform(): KmmConfigurationResponse {
    val transformResponse = KmmConfigurationResponse()
    // Runs before the sections are assigned, so the section assignments below are the last writes
    // to those fields.
    super.transform(transformResponse)

    // Only Platform.Android is tested; any other value, not just iOS, takes the iOS sections.
    val platform = PlatformInfo().platform
    if (platform == Platform.Android) {
      downtimeAndroid?.let { transformResponse.downtime = transform(it) }
      updatePromptAndroid?.let { transformResponse.updatePrompt = transform(it) }
    } else {
      downtimeIOS?.let { transformResponse.downtime = transform(it) }
      updatePromptIOS?.let { transformResponse.updatePrompt = transform(it) }
    }

    // Terms and page URLs have no platform variant, so they are mapped the same way on every
    // platform.
    termsUrls?.let { transformResponse.termsModel = transform(it) }
    pageUrls?.let { transformResponse.pageURLs = transform(it) }

    return transformResponse
  }

  /**
   * Copies each of the forty URL fields one by one; a new field added to both models must also be
   * added here, or it stays at the domain model's default.
   */
  private fun transform(apiPageURLsModel: ApiPageURLsModel) : KmmConfigurationResponse.PageURLsModel {
    val transformModel = KmmConfigurationResponse.PageURLsModel()
    transformModel.personalInfoEn = apiPageURLsModel.personalInfoEn
    transformModel.personalInfoGr = apiPageURLsModel.personalInfoGr
    transformModel.orderHistoryEn = apiPageURLsModel.orderHistoryEn
    transformModel.orderHistoryGr = apiPageURLsModel.orderHistoryGr
    transformModel.serviceHistoryEn = apiPageURLsModel.serviceHistoryEn
    transformModel.serviceHistoryGr = apiPageURLsModel.serviceHistoryGr
    transformModel.favoritesEn = apiPageURLsModel.favoritesEn
    transformModel.favoritesGr = apiPageURLsModel.favoritesGr
    transformModel.ticketsEn = apiPageURLsModel.ticketsEn
    transformModel.ticketsGr = apiPageURLsModel.ticketsGr
    transformModel.giftcardsEn = apiPageURLsModel.giftcardsEn
    transformModel.giftcardsGr = apiPageURLsModel.giftcardsGr
    transformModel.safetyNetEn = apiPageURLsModel.safetyNetEn
    transformModel.safetyNetGr = apiPageURLsModel.safetyNetGr
    transformModel.usedGamesEn = apiPageURLsModel.usedGamesEn
    transformModel.usedGamesGr = apiPageURLsModel.usedGamesGr
    transformModel.bookFriendsEn = apiPageURLsModel.bookFriendsEn
    transformModel.bookFriendsGr = apiPageURLsModel.bookFriendsGr
    transformModel.publicBusinessEn = apiPageURLsModel.publicBusinessEn
    transformModel.publicBusinessGr = apiPageURLsModel.publicBusinessGr
    transformModel.faqEn = apiPageURLsModel.faqEn
    transformModel.faqGr = apiPageURLsModel.faqGr
    transformModel.contactUsEn = apiPageURLsModel.contactUsEn
    transformModel.contactUsGr = apiPageURLsModel.contactUsGr
    transformModel.sendingMethodsEn = apiPageURLsModel.sendingMethodsEn
    transformModel.sendingMethodsGr = apiPageURLsModel.sendingMethodsGr
    transformModel.paymentMethodsEn = apiPageURLsModel.paymentMethodsEn
    transformModel.paymentMethodsGr = apiPageURLsModel.paymentMethodsGr
    transformModel.orderTrackingEn = apiPageURLsModel.orderTrackingEn
    transformModel.orderTrackingGr = apiPageURLsModel.orderTrackingGr
    transformModel.serviceEn = apiPageURLsModel.serviceEn
    transformModel.serviceGr = apiPageURLsModel.serviceGr
    transformModel.myClubInfoEn = apiPageURLsModel.myClubInfoEn
    transformModel.myClubInfoGr = apiPageURLsModel.myClubInfoGr
    transformModel.myClubTermsEn = apiPageURLsModel.myClubTermsEn
    transformModel.myClubTermsGr = apiPageURLsModel.myClubTermsGr
    transformModel.myClubFaqEn = apiPageURLsModel.myClubFaqEn
    transformModel.myClubFaqGr = apiPageURLsModel.myClubFaqGr
    transformModel.blogEn = apiPageURLsModel.blogEn
    transformModel.blogGr = apiPageURLsModel.blogGr
    return transformModel
  }

  /**
   * Converts nulls to empty strings. For example, a payload with only generalTerms_en yields
   * generalTermsEn set to that text and the other three fields set to "".
   */
  private fun transform(apiTermsModel: ApiTermsModel) : KmmConfigurationResponse.TermsModel {
    val transformModel = KmmConfigurationResponse.TermsModel()

    transformModel.generalTermsEn = apiTermsModel.generalTermsEn ?: ""
    transformModel.generalTermsGr = apiTermsModel.generalTermsGr ?: ""
    transformModel.gdprTermsEn = apiTermsModel.gdprTermsEn ?: ""
    transformModel.gdprTermsGr = apiTermsModel.gdprTermsGr ?: ""

    return transformModel
  }

  /**
   * Maps a downtime section. For example, {"available":null,"title":{"en":"X"}} yields available
   * true, fromDate 0, toDate 0, a title with en "X" and el null, and message left at its default.
   */
  private fun transform(apiDownTimeModel: ApiDownTimeModel): KmmConfigurationResponse.DownTimeModel {
    val transformModel = KmmConfigurationResponse.DownTimeModel()

    transformModel.available = apiDownTimeModel.available ?: true
    transformModel.fromDate = apiDownTimeModel.fromDate
    transformModel.toDate = apiDownTimeModel.toDate
    // Title and message are assigned only when present, so a missing title does not replace the
    // domain model's default with null.
    apiDownTimeModel.title?.let { transformModel.title = transform(it) }
    apiDownTimeModel.message?.let { transformModel.message = transform(it) }
    return transformModel
  }

  /**
   * Straight copy of both variants; a null el or en stays null.
   */
  private fun transform(source: ApiTranslatedMessageModel): KmmConfigurationResponse.TranslatedMessageModel {
    val transformModel = KmmConfigurationResponse.TranslatedMessageModel()
    transformModel.el = source.el
    transformModel.en = source.en
    return transformModel
  }

  /**
   * Maps a prompt section. The generic entry is set only if present, and each targeted entry is
   * converted and appended.
   */
  private fun transform(apiUpdatePromptModel: ApiUpdatePromptModel): KmmConfigurationResponse.UpdatePromptModel {
    val transformModel = KmmConfigurationResponse.UpdatePromptModel()
    apiUpdatePromptModel.generic?.let { transformModel.generic = transform(it) }

    // A null targeted list adds nothing and an empty list adds nothing. Two entries in the JSON
    // add two converted entries to the domain list, after anything it already holds.
    apiUpdatePromptModel.targeted?.let { array ->
      array.forEach {
        transformModel.targeted.add(transform(it))
      }
    }

    return transformModel
  }

  /**
   * Maps one prompt entry field by field, guarding each with a null check so the target keeps its
   * own defaults for absent fields.
   */
  private fun transform(apiUpdatePromptInfoModel: ApiUpdatePromptInfoModel):KmmConfigurationResponse.UpdatePromptInfoModel {
    val tranformModel = KmmConfigurationResponse.UpdatePromptInfoModel()
    apiUpdatePromptInfoModel.title?.let { tranformModel.title = transform(it) }
    apiUpdatePromptInfoModel.appVersion?.let { tranformModel.appVersion = it }
    apiUpdatePromptInfoModel.forceUpdate?.let { tranformModel.forceUpdate = it }
    // The JSON updateMessage is stored under the domain field named message.
    apiUpdatePromptInfoModel.updateMessage?.let { tranformModel.message = transform(it) }
    apiUpdatePromptInfoModel.updateButtonTitle?.let { tranformModel.updateButtonTitle = transform(it) }
    return tranformModel
  }

}
