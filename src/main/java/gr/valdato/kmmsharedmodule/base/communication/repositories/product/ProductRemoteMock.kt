/*
 * Supplies canned product and cart responses in place of a real product remote, so callers can run
 * without a network. Most ProductRemote methods ignore their arguments and return whatever a
 * public, reassignable lambda property produces. Each lambda's default either decodes one of the
 * private JSON fixtures at the bottom of the class with the inherited json instance, or builds an
 * empty response object. A test swaps a lambda before the call under test to inject other data or
 * to throw. The fixtures are read only when a lambda runs, so decoding happens anew on each call
 * and only after construction.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiGetProductRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPatchCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateCartQuantityRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiDeleteCouponOrGiftcardResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiProductResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiSizeGuideResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRemoteMock

/**
 * The only state is the set of response lambdas. It keeps no record of calls or requests, and a
 * replaced lambda stays in effect for every later call on the same instance until it is reassigned
 * again.
 */
class ProductRemoteMock : KmmBaseRemoteMock(), ProductRemote {
    /**
     * The default reads getProductByIdResponse, which is declared further down. This works because
     * the lambda reads the field when invoked, not when it is created. Invoking it during
     * construction, before the fixtures are assigned, would find the string not yet set.
     */
    var whenGetProductByIdResponse: () -> KmmApiProductResponse = {
        json.decodeFromString(KmmApiProductResponse.serializer(), getProductByIdResponse)
    }

    /**
     * This hook builds a new offers object with its no-argument constructor on every call instead
     * of decoding a fixture.
     */
    var whenGetProductOffersByIdResponse: () -> KmmApiOffersResponse = {
        KmmApiOffersResponse()
    }

    /**
     * Decodes getAddToCartResponse, which has code 0, success true, the message "Product
     * Successfully added to Cart" and an empty data array. Each call decodes again, so every
     * caller gets a distinct object.
     */
    var whenAddToCartResponse: () -> KmmApiAddToCartResponse = {
        json.decodeFromString(KmmApiAddToCartResponse.serializer(), getAddToCartResponse)
    }

    /**
     * Uses the same envelope as add-to-cart with a deletion message, decoded into the empty
     * response type.
     */
    var whenRemoveFromCartResponse: () -> KmmApiEmptyResponse = {
        json.decodeFromString(KmmApiEmptyResponse.serializer(), getRemoveFromCartResponse)
    }

    /**
     * updateCartQuantity returns the add-to-cart response type, so this hook decodes
     * getUpdateCartQuantityResponse, whose message is empty, with that serializer.
     */
    var whenUpdateCartQuantityResponse: () -> KmmApiAddToCartResponse = {
        json.decodeFromString(KmmApiAddToCartResponse.serializer(), getUpdateCartQuantityResponse)
    }

    var whenGetCartResponse: () -> KmmApiGetCartResponse = {
        json.decodeFromString(KmmApiGetCartResponse.serializer(), getGetCartResponse)
    }

    /**
     * Backs getProductOverallScore. The default is a ratings object built by its no-argument
     * constructor.
     */
    var whenGetReevooRatingResponse: () -> KmmReevooRatingsInfoResponse = {
        KmmReevooRatingsInfoResponse()
    }

    /**
     * Decodes deleteGiftcardResponse into the base response type, not the coupon-or-giftcard type
     * that deleteGiftcard declares.
     */
    var whenDeleteGiftcardResponse: () -> KmmApiBaseResponse = {
        json.decodeFromString(KmmApiBaseResponse.serializer(), deleteGiftcardResponse)
    }

    /**
     * Works the same way with deleteCouponResponse; the two fixtures hold identical text.
     */
    var whenDeleteCouponResponse: () -> KmmApiBaseResponse = {
        json.decodeFromString(KmmApiBaseResponse.serializer(), deleteCouponResponse)
    }

    /**
     * The product id is ignored, so any id yields the same hooked result.
     */
    override suspend fun getProductOverallScore(productId: String): KmmReevooRatingsInfoResponse {
        return whenGetReevooRatingResponse.invoke()
    }

    /**
     * No property backs the size guide. categoryId and brandId are ignored, and each call returns
     * a new default object, so the result cannot be changed by reassigning a lambda.
     */
    override suspend fun getSizeGuide(
        categoryId: Int,
        brandId: String,
    ): KmmApiSizeGuideResponse {
        return KmmApiSizeGuideResponse()
    }

    /**
     * Like getSizeGuide, this returns a new default vendor details object whatever vendorId is
     * passed, with no hook.
     */
    override suspend fun getVendorOverallScore(vendorId: String): KmmVendorDetailsResponse {
        return KmmVendorDetailsResponse()
    }

    /**
     * Neither productId nor the request affects the result. The default hook decodes an empty JSON
     * object, so the product carries only the values the response class supplies for absent
     * fields.
     */
    override suspend fun getProductById(
        productId: String,
        kmmApiGetProductRequest: KmmApiGetProductRequest,
    ): KmmApiProductResponse {
        return whenGetProductByIdResponse.invoke()
    }

    /**
     * Offers for any product come from the same hook, whatever the arguments.
     */
    override suspend fun getProductOffersById(
        productId: String,
        kmmApiGetProductRequest: KmmApiGetProductRequest,
    ): KmmApiOffersResponse {
        return whenGetProductOffersByIdResponse.invoke()
    }

    /**
     * The request contents are never inspected, so the product or quantity it carries has no
     * effect on the reply.
     */
    override suspend fun addToCart(request: KmmApiAddToCartRequest): KmmApiAddToCartResponse {
        return whenAddToCartResponse.invoke()
    }

    /**
     * Any productId gets the same removal response.
     */
    override suspend fun removeFromCart(productId: String): KmmApiEmptyResponse {
        return whenRemoveFromCartResponse.invoke()
    }

    /**
     * Both the productId and the requested quantity are ignored. The reply comes from the quantity
     * hook, not from the cart fixture, so the reply does not show the new quantity.
     */
    override suspend fun updateCartQuantity(
        productId: String,
        request: KmmApiUpdateCartQuantityRequest,
    ): KmmApiAddToCartResponse {
        return whenUpdateCartQuantityResponse.invoke()
    }

    /**
     * Returns the cart from whenGetCartResponse. No state changes between calls, so repeated reads
     * give equal carts unless the hook is replaced.
     */
    override suspend fun getCart(): KmmApiGetCartResponse {
        return whenGetCartResponse.invoke()
    }

    /**
     * Reuses whenGetCartResponse, so after a patch the caller sees the same cart that getCart
     * returns, whatever the request asks for.
     */
    override suspend fun patchCart(request: KmmApiPatchCartRequest): KmmApiGetCartResponse {
        return whenGetCartResponse.invoke()
    }

    override suspend fun deleteGiftcard(): KmmApiDeleteCouponOrGiftcardResponse {
        TODO("Not yet implemented")
    }

    override suspend fun deleteCoupon(couponCode: String): KmmApiDeleteCouponOrGiftcardResponse {
        TODO("Not yet implemented")
    }

    /**
     * Each fixture follows the code, success, message and data envelope. trimIndent strips the
     * shared leading indentation only for readability, since JSON ignores whitespace between
     * tokens. These strings are initialized after the lambda properties above, in declaration
     * order.
     */
    private val getAddToCartResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "Product Successfully added to Cart",
                "data": []
            }
        """.trimIndent()

    /**
     * Same envelope as add-to-cart, differing only in its message.
     */
    private val getRemoveFromCartResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "Product Successfully deleted from Cart",
                "data": []
            }
        """.trimIndent()

    /**
     * Giftcard deletion fixture: code 0, success true and an empty data array.
     */
    private val deleteGiftcardResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "Success message or empty",
                "data": []
            }
        """.trimIndent()

    /**
     * Coupon deletion fixture, with the same text as the giftcard one.
     */
    private val deleteCouponResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "Success message or empty",
                "data": []
            }
        """.trimIndent()

    /**
     * Quantity-update fixture, with an empty message and an empty data array.
     */
    private val getUpdateCartQuantityResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "",
                "data": []
            }
        """.trimIndent()

    /* ktlint-disable max-line-length */
    private val getGetCartResponse =
        """
            {
                "code": 0,
                "success": true,
                "message": "",
                "data": [
                    {
                        "id": 2342828,
                        "masterProductId": 2340072,
                        "sku": "SPFX-02096264",
                        "name": "Xiaomi Redmi Note 11 NFC 4GB 128GB Graphite Gray",
                        "vendor": {
                            "id": 209,
                            "sku": "L1008143-NFC",
                            "name": "Locoss"
                        },
                        "category": {
                            "id": 3877,
                            "name": "Smartphones"
                        },
                        "brand": null,
                        "quantity": 2,
                        "description": "<div class=\"simple-description js-description-html\">\n<h2><em><strong>Σύντομα & Περιεκτικά...</strong></em></h2>\n<p>Το <em><strong>Xiaomi Redmi Note 11</strong></em> είναι το Smartphone που ξεχωρίζει σε όλα τα επίπεδα. Αρχικά, πρόκειται για μία κομψή, λεπτή και ελαφριά συσκευή που θα σε διευκολύνει στην απαιτητική καθημερινότητά σου, με επίπεδο μίνιμαλ design υπέροχης αισθητικής που τραβάει την προσοχή. Στη συνέχεια, αυτό που θα σε εντυπωσιάσει είναι η οθόνη <strong>AMOLED 6.43</strong> ιντσών <strong>FHD+</strong> (ανάλυση <strong>2400x1080</strong>), με ζωντανά, πλούσια χρώματα, ρυθμό ανανέωσης έως <strong>90Hz</strong> για ομαλή εικόνα σε σκηνές δράσης και στο σκρολάρισμα, αλλά και χαμηλή μπλε ακτινοβολία. Για την ακρίβεια, η ανάγνωση κειμένων είναι πιο ξεκούραστη παρά ποτέ (<strong>Reading Mode 3.0</strong>) ενώ, παράλληλα, θα σε εκπλήξει με την εξαιρετική αντίθεση και φωτεινότητά της ακόμα και όταν βρίσκεσαι σε εξωτερικό χώρο κάτω από το έντονο φως του ήλιου (<strong>Sunlight Display</strong>). Έτσι, σε συνδυασμό με τα δύο ηχεία του για καθαρό και δυνατό<strong> στερεοφωνικό ήχο</strong>, η απόλαυση τώρα αρχίζει!</p>\n</div>\n<div class=\"desc_store\">\n<p>${"\u00a0"}</p>\n<p>${"\u00a0"}</p>\n<h2><em><strong>Μάθε κάθε λεπτομέρεια...</strong></em></h2>\n<div class=\"rich-desc-odd\">\n<div class=\"rich-desc-left-big\">\n<h3>Οκταπύρηνος επεξεργαστής για μεγάλες επιδόσεις</h3>\n<p>Απόλαυσε μεγάλες επιδόσεις στο Xiaomi Redmi Note 11, χάρη στον δυνατό οκταπύρηνο επεξεργαστή του (4x 2.4 GHz + 4x 1.9 GHz), ο οποίος εγγυάται ταχύτατη απόκριση σε όλες τις αγαπημένες σου εφαρμογές. Και χάρη στα 4GB μνήμης RAM που διαθέτει το κινητό, αυτές οι εφαρμογές θα εκτελούνται χωρίς κολλήματα, για να μη χρειάζεται να σταματάς αυτό που κάνεις ούτε στιγμή.</p>\n</div>\n<div class=\"rich-desc-right-big\"><img src=\"https://store.example/images/product_images/product_images_1/redmi_note_11/redmi_note_11_1.jpg?1649159285052\" alt=\"sam1.jpeg?1643279564840\" width=\"438\" height=\"249\" /></div>\n</div>\n<div class=\"rich-desc-even\">\n<div class=\"rich-desc-left-big\"><img src=\"https://store.example/images/product_images/product_images_1/redmi_note_11/redmi_note_11_2.jpg?1649159290265\" alt=\"2.jpeg?1643294750338\" width=\"444\" height=\"250\" /></div>\n<div class=\"rich-desc-right-big\">\n<h3>Δες τα όλα σε μεγάλη οθόνη</h3>\n<p>Η οθόνη του Xiaomi Redmi Note 11 είναι AMOLED 6.43 ιντσών με ανάλυση στα 1080x2400 pixels και μέγιστη φωτεινότητα στα 1000 nits, για να παρακολουθείς το αγαπημένο σου περιεχόμενο με άνεση και λεπτομέρεια, ακόμη και τη νύχτα. Η οθόνη διαθέτει ρυθμό ανανέωσης 90Hz, για ομαλή κίνηση ακόμη και σε σκηνές γρήγορης δράσης, χωρίς να κουράζονται τα μάτια σου.</p>\n</div>\n</div>\n<div class=\"rich-desc-odd\">\n<div class=\"rich-desc-left-big\">\n<h3>Αναβάθμισε τις φωτογραφίες σου</h3>\n<p>Το σύστημα τετραπλής κάμερας 50MP στο πίσω μέρος του Xiaomi Redmi Note 11 θα αναβαθμίσει τις φωτογραφίες σου για τα social media, ενώ μπορεί να τραβήξει και βίντεο σε ανάλυση 1080p στα 30 fps. Το κινητό διαθέτει, επίσης, και μπροστινή ευρεία κάμερα 13MP, με την ίδια δυνατότητα λήψης βίντεο. Πιο αναλυτικά, η πίσω κάμερα αποτελείται από:</p>\n<ul><li>Ευρεία κάμερα 50MP, με φακό 26mm και άνοιγμα f/1.8.</li>\n<li>Υπερευρεία κάμερα 8MP, με άνοιγμα f/2.2 και γωνία λήψης 118 μοιρών.</li>\n<li>Macro κάμερα 2MP, με άνοιγμα f/2.4.</li>\n<li>Κάμερα βάθους 2MP, με άνοιγμα f/2.4.</li>\n</ul></div>\n<div class=\"rich-desc-right-big\"><img src=\"https://store.example/images/product_images/product_images_1/redmi_note_11/redmi_note_11_3.jpg?1649159302646\" alt=\"sam1.jpeg?1643279564840\" width=\"451\" height=\"253\" /></div>\n</div>\n<div class=\"rich-desc-even\">\n<div class=\"rich-desc-left-big\"><img src=\"https://store.example/images/product_images/product_images_1/redmi_note_11/redmi_note_11_4.jpg?1649159310434\" alt=\"2.jpeg?1643294750338\" width=\"451\" height=\"251\" /></div>\n<div class=\"rich-desc-right-big\">\n<h3>Μπαταρία με μεγάλη διάρκεια και ταχεία φόρτιση</h3>\n<p>Η μπαταρία του Xiaomi Redmi Note 11 είναι χωρητικότητας 5000mAh για μεγάλη διάρκεια, ώστε να μπορείς να απολαμβάνεις τις δυνατότητες του κινητού ακόμη και κατά τη διάρκεια των ταξιδιών σου. Επίσης, το κινητό υποστηρίζει Power Delivery 3 και Quick Charge 3+, με δυνατότητα ταχείας και πλήρους φόρτισης στο 100% σε μόλις 60 λεπτά, για να μη χάνεις χρόνο για φόρτιση ποτέ.</p>\n</div>\n</div>\n<div class=\"rich-desc-odd\">\n<div class=\"rich-desc-left-big\">\n<h3>Οοθόνη 90Hz</h3>\n<p>Απολαύστε το περιεχόμενό σας με ομαλό και απρόσκοπτο υψηλό ρυθμό ανανέωσης 90Hz. Κάνετε scroll στο feed των μέσων κοινωνικής δικτύωσης με άνεση ή απολαύστε απρόσκοπτο και έντονο gaming.</p>\n</div>\n<div class=\"rich-desc-right-big\"><img src=\"https://store.example/images/product_images/product_images_1/redmi_note_11/redmi_note_11_6.jpg?1649159801941\" alt=\"sam1.jpeg?1643279564840\" width=\"761\" height=\"469\" /></div>\n</div>\n</div>",
                        "price": 180.6,
                        "listPrice": 239.9,
                        "minQty": 0,
                        "maxQty": 0,
                        "image": "https://static.store.example/images/detailed/6142/fweWmga.png"
                    }
                ]
            }
        """.trimIndent()
    /* ktlint-enable max-line-length */

    private val getProductByIdResponse =
        """
            {
            }
        """.trimIndent()
}
