/*
 * Describes a wallet loyalty class whose values are all preset defaults, with only the id
 * depending on the constructor argument. The nested data classes model the image and link objects,
 * each carrying a kind string beside its uri.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class LoyaltyClass(issuerId: String) {
    var hexBackgroundColor: String? = "#d53903"
    var accountIdLabel: String? = "Κάρτα Πελάτη"
    /**
     * For example, issuerId 123 gives id 123.ExamplestoreMyClub: the caller supplies the prefix
     * and the suffix is fixed.
     */
    var id: String? = issuerId + ".ExamplestoreMyClub"
    var countryCode: String? = "GR"

    var heroImage: HeroImage? = HeroImage()
    var homepageUri: HomepageUri? = HomepageUri()
    var issuerName: String? = "Examplestore"
    var multipleDevicesAndHoldersAllowedStatus: String? = "ONE_USER_ALL_DEVICES"
    var programLogo: ProgramLogo? = ProgramLogo()
    var programName: String? = "my club"
    var reviewStatus: String? = "UNDER_REVIEW"

    data class HomepageUri(
        var description: String? = "Online Κατάστημα",
        var kind: String? = "walletobjects#uri",
        var uri: String? = "https://www.yourUrl/"
    )

    data class HeroImage(
        var kind: String? = "walletobjects#image",
        var sourceUri: SourceUri? = SourceUri()
    ) {
        data class SourceUri(
            var kind: String? = "walletobjects#uri",
            var uri: String? = "https://yourUrl/assets/pass/google-pay/heroImage.png"
        )
    }

    /**
     * Declares its own SourceUri, separate from HeroImage.SourceUri, so the two types are not
     * interchangeable even though only their default uri differs.
     */
    data class ProgramLogo(
        var kind: String? = "walletobjects#image",
        var sourceUri: SourceUri? = SourceUri()
    ) {
        data class SourceUri(
            var kind: String? = "walletobjects#uri",
            var uri: String? = "https://yourUrl/assets/pass/google-pay/logo.png"
        )
    }
}
