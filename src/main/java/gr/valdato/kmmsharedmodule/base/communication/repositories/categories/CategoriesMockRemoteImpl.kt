/*
 * Serves canned category data in place of a remote source: each CategoriesRemote call decodes one
 * fixed JSON string through RestClient.json into the matching response type. The private strings
 * hold the raw payloads, the when* lambdas turn each payload into a typed object, and the
 * overrides only invoke a lambda, so the arguments passed in never change the result. Nothing is
 * cached, so every call parses again and returns a new object. The class holds no mutable state
 * and needs no order of calls.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.categories

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiCategoryFiltersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiPrimaryCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiVirtualCategoryResponse

/**
 * Every payload below is wrapped the same way, with code 0, success true, an empty message and the
 * content under data, which is an array for list responses and a single object for single-item
 * responses.
 */
class CategoriesMockRemoteImpl : CategoriesRemote {

    /**
     * Thirteen top-level categories, each with an idPath equal to its own id because a root has no
     * ancestors; for example 3674 has idPath "3674". The trimIndent calls here and below only drop
     * the blank first and last lines, because the opening brace sits at column 0 and leaves no
     * common indent to strip.
     */
    private val rootCategoriesResponse = """
{
    "code": 0,
    "success": true,
    "message": "",
    "data": [
        {
            "id": 3626,
            "idPath": "3626",
            "name": "Επαγγελματικά - B2B",
            "imageUrl": "https://static.store.example/images/dvs_category/1116/epaggelmatika.jpg"
        },
        {
            "id": 3674,
            "idPath": "3674",
            "name": "Τεχνολογία",
            "imageUrl": "https://static.store.example/images/dvs_category/4085/technologia_01.jpg"
        },
        {
            "id": 4108,
            "idPath": "4108",
            "name": "Σπίτι & Κήπος",
            "imageUrl": "https://static.store.example/images/dvs_category/4086/Eidi-Spitiou.jpg"
        },
        {
            "id": 4671,
            "idPath": "4671",
            "name": "Υγεία & Ομορφιά",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/prosopiki-frodida-_-Omorfia.jpg"
        },
        {
            "id": 5019,
            "idPath": "5019",
            "name": "Auto - Moto",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/Auto-Moto_02.jpg"
        },
        {
            "id": 5613,
            "idPath": "5613",
            "name": "Μόδα",
            "imageUrl": "https://static.store.example/images/dvs_category/4956/moda.png"
        },
        {
            "id": 5839,
            "idPath": "5839",
            "name": "Παιδικά & Βρεφικά",
            "imageUrl": "https://static.store.example/images/dvs_category/1116/vrefika-paidika__2_.jpg"
        },
        {
            "id": 5872,
            "idPath": "5872",
            "name": "Παιχνίδια",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/paixnidia.jpg"
        },
        {
            "id": 6142,
            "idPath": "6142",
            "name": "Άθληση & Hobby",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/Eidi-gymnastikis_02.jpg"
        },
        {
            "id": 6390,
            "idPath": "6390",
            "name": "Κατοικίδια",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/pets_02.jpg"
        },
        {
            "id": 7399,
            "idPath": "7399",
            "name": "Βιβλία",
            "imageUrl": "https://static.store.example/images/dvs_category/4137/vivlia-2-218x370.png"
        },
        {
            "id": 8339,
            "idPath": "8339",
            "name": "Κάβα & Είδη Καπνιστού",
            "imageUrl": "https://static.store.example/images/dvs_category/3989/Kava-_-Eidi-kapnistou_02.jpg"
        },
        {
            "id": 14418,
            "idPath": "14418",
            "name": "Μ.Μ.Ε.",
            "imageUrl": "https://static.store.example/images/dvs_category//"
        }
    ]
}
""".trimIndent()

    /**
     * One category with its children nested under categories. idPath lists ids from the root down,
     * separated by slashes, and each child extends its parent's path with its own id: parent 3871
     * has path "3674/3878/3871", so child 3872 has "3674/3878/3871/3872". The first segment, 3674,
     * is one of the root ids above.
     */
    private val childCategoriesResponse = """
{
    "code": 0,
    "success": true,
    "message": "",
    "data": {
        "id": 3871,
        "idPath": "3674/3878/3871",
        "name": "Σταθερή Τηλεφωνία",
        "imageUrl": "https://static.store.example/images/dvs_category/236/01_TEXNOLOGIA_10.png",
        "categories": [
            {
                "id": 3872,
                "idPath": "3674/3878/3871/3872",
                "name": "VoIP",
                "imageUrl": "https://static.store.example/images/dvs_category/236/11_STATHERI_THLEFONIA-03.png"
            },
            {
                "id": 3875,
                "idPath": "3674/3878/3871/3875",
                "name": "Ασύρματα Τηλέφωνα",
                "imageUrl": "https://static.store.example/images/dvs_category/236/11_STATHERI_THLEFONIA-01.png"
            },
            {
                "id": 3876,
                "idPath": "3674/3878/3871/3876",
                "name": "Ενσύρματα Τηλέφωνα",
                "imageUrl": "https://static.store.example/images/dvs_category/236/11_STATHERI_THLEFONIA-02.png"
            },
            {
                "id": 8330,
                "idPath": "3674/3878/3871/8330",
                "name": "Αξεσουάρ Σταθερής Τηλεφωνίας",
                "imageUrl": "https://static.store.example/images/dvs_category/1433/128_Αξεσουάρ_Σταθερής_Τηλεφωνίας.png"
            },
            {
                "id": 11031,
                "idPath": "3674/3878/3871/11031",
                "name": "Τηλεφωνικά Κέντρα",
                "imageUrl": "https://static.store.example/images/dvs_category/1433/129_Τηλεφωνικά_Κέντρα.png"
            }
        ]
    }
}
""".trimIndent()

    /**
     * Two virtual categories. Their conditions use string flags "Y"/"N", numbers held as strings
     * ("400"), comparison operators as strings ("<=") and filters as one comma-separated string
     * rather than an array. The second entry has null categoryIds and imageUrl and has keys the
     * first lacks, such as purchase_options, so decoding both depends on the response types and
     * the Json configuration accepting either shape.
     */
    private val virtualCategories = """
{
    "code": 0,
    "success": true,
    "message": "",
    "data": [
        {
            "id": 1,
            "position": 0,
            "name": "Κινητά μεχρι 400€ και Άμεση παράδοση",
            "imageUrl": null,
            "categoryIds": [
                3877,
                3820,
                4392
            ],
            "conditions": {
                "tags": {
                    "tag_name": ""
                },
                "filters": "8206,8876,12740",
                "options": {
                    "tags_option": "N",
                    "price_option": "Y",
                    "price_option_2": "N",
                    "delivery_option": "Y",
                    "discount_option": "N",
                    "features_option": "Y",
                    "discount_option_2": "N",
                    "products_by_import": "N"
                },
                "access_popup": "N",
                "delivery_time": "Άμεση Παράδοση",
                "product_price": "400",
                "feature_values": [
                    {
                        "equal": "",
                        "variant": "Android",
                        "feature_id": "1492",
                        "description": "Λειτουργικό Σύστημα"
                    },
                    {
                        "equal": "",
                        "variant": "Ασημί",
                        "feature_id": "97094",
                        "description": "Χρώμα_for_filtering"
                    }
                ],
                "product_price_2": "",
                "product_discount": "",
                "attached_products": "",
                "product_discount_2": "",
                "product_price_greater_less": "<=",
                "product_price_greater_less_2": "==",
                "product_discount_greater_less": "==",
                "product_discount_greater_less_2": "=="
            },
            "productIds": []
        },
        {
            "id": 2,
            "position": 0,
            "name": "Cyber Deals Tεχνολογία",
            "imageUrl": null,
            "categoryIds": null,
            "conditions": {
                "tags": {
                    "tag_name": ""
                },
                "filters": "",
                "options": {
                    "tags_option": "N",
                    "price_option": "Y",
                    "price_option_2": "N",
                    "delivery_option": "N",
                    "discount_option": "Y",
                    "features_option": "N",
                    "discount_option_2": "N",
                    "products_by_import": "N",
                    "category_links_tags_option": "N"
                },
                "access_popup": "N",
                "delivery_time": "all",
                "product_price": "100",
                "feature_values": [],
                "product_price_2": "",
                "product_discount": "30",
                "purchase_options": "",
                "attached_products": "",
                "product_discount_2": "",
                "product_price_greater_less": ">=",
                "product_price_greater_less_2": "==",
                "product_discount_greater_less": ">",
                "product_discount_greater_less_2": "=="
            },
            "productIds": []
        }
    ]
}
""".trimIndent()

    /**
     * The same content as the first entry of virtualCategories, but placed directly under data as
     * one object to match the single-item response type.
     */
    private val virtualCategory = """
{
    "code": 0,
    "success": true,
    "message": "",
    "data": {
        "id": 1,
        "position": 0,
        "name": "Κινητά μεχρι 400€ και Άμεση παράδοση",
        "imageUrl": null,
        "categoryIds": [
            3877,
            3820,
            4392
        ],
        "conditions": {
            "tags": {
                "tag_name": ""
            },
            "filters": "8206,8876,12740",
            "options": {
                "tags_option": "N",
                "price_option": "Y",
                "price_option_2": "N",
                "delivery_option": "Y",
                "discount_option": "N",
                "features_option": "Y",
                "discount_option_2": "N",
                "products_by_import": "N"
            },
            "access_popup": "N",
            "delivery_time": "Άμεση Παράδοση",
            "product_price": "400",
            "feature_values": [
                {
                    "equal": "",
                    "variant": "Android",
                    "feature_id": "1492",
                    "description": "Λειτουργικό Σύστημα"
                },
                {
                    "equal": "",
                    "variant": "Ασημί",
                    "feature_id": "97094",
                    "description": "Χρώμα_for_filtering"
                }
            ],
            "product_price_2": "",
            "product_discount": "",
            "attached_products": "",
            "product_discount_2": "",
            "product_price_greater_less": "<=",
            "product_price_greater_less_2": "==",
            "product_discount_greater_less": "==",
            "product_discount_greater_less_2": "=="
        },
        "productIds": []
    }
}
""".trimIndent()

    /**
     * A list of one filter, returned by getCategoryFilters for any categoryId.
     */
    private val virtualCategoryFilters = """
{
    "code": 0,
    "success": true,
    "message": "",
    "data": [{
        "id": 1,
        "position": 0,
        "name": "Χρόνος παράδοσης",
        "categoriesPath": "5435,5435",
        "companyId": 12,
        "featureId": 12,
        "featureName": "Λειτουργικό σύστημα",
        "featureInternalName": "Λειτουργικό σύστημα -- Smartphones",
        "position": 1,
        "fieldType": " test ",
        "status": " A ",
        "roundTo": 0.01,
        "displayCount": 10,
        "display": " Y ",
        "featureStyle": " test ",
        "filterStyle": " checkbox ",
        "featureType": " S ",
        "prefix": " % ",
        "suffix": " % "
    }]
}
""".trimIndent()

    /**
     * Decodes the root list into KmmApiPrimaryCategoriesResponse. decodeFromString throws if the
     * JSON does not fit the serializer, and that exception reaches whoever invokes the lambda.
     */
    val whenRootCategoriesResponse: () -> KmmApiPrimaryCategoriesResponse = {
        RestClient.json.decodeFromString(KmmApiPrimaryCategoriesResponse.serializer(), rootCategoriesResponse)
    }
    /**
     * Decodes the nested child payload into KmmApiCategoriesResponse, which getShopflixCategory
     * returns.
     */
    val whenChildCategoriesResponse: () -> KmmApiCategoriesResponse = {
        RestClient.json.decodeFromString(KmmApiCategoriesResponse.serializer(), childCategoriesResponse)
    }

    /**
     * Decodes the two-entry array into KmmApiVirtualCategoriesResponse, which getVirtualCategories
     * returns.
     */
    val whenVirtualCategoriesResponse: () -> KmmApiVirtualCategoriesResponse = {
        RestClient.json.decodeFromString(KmmApiVirtualCategoriesResponse.serializer(), virtualCategories)
    }

    /**
     * Decodes the single virtual category into KmmApiVirtualCategoryResponse, which
     * getVirtualCategory returns.
     */
    val whenVirtualCategoryResponse: () -> KmmApiVirtualCategoryResponse = {
        RestClient.json.decodeFromString(KmmApiVirtualCategoryResponse.serializer(), virtualCategory)
    }

    /**
     * Decodes the filter list into KmmApiCategoryFiltersResponse, which getCategoryFilters
     * returns.
     */
    val whenCategoryFiltersResponse: () -> KmmApiCategoryFiltersResponse = {
        RestClient.json.decodeFromString(
            KmmApiCategoryFiltersResponse.serializer(),
            virtualCategoryFilters
        )
    }


    /**
     * Ignores categoryId, including null, and always returns the same one-item filter list. The
     * return type is inferred from the lambda and must match the interface.
     */
    override suspend fun getCategoryFilters(categoryId: Int?) =
        whenCategoryFiltersResponse.invoke()

    /**
     * Ignores categoryId and returns category 3871 with its five children for any id string.
     */
    override suspend fun getShopflixCategory(categoryId: String) =
        whenChildCategoriesResponse.invoke()

    /**
     * Suspends nowhere: the result is parsed synchronously inside the caller's coroutine.
     */
    override suspend fun getVirtualCategories() =
        whenVirtualCategoriesResponse.invoke()

    /**
     * Ignores virtualCategoryId and always returns virtual category 1, even for ids that appear
     * nowhere in the list payload.
     */
    override suspend fun getVirtualCategory(virtualCategoryId: Int) =
        whenVirtualCategoryResponse.invoke()
}
