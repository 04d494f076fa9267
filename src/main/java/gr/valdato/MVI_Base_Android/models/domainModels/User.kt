package gr.valdato.MVI_Base_Android.models.domainModels

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must itself be serializable. Every field except
 * acceptedTerms may be null, and acceptedTerms starts false.
 */
class User : Serializable {
    /**
     * Unique identifier of the user.
     */
    var id: String? = null

    /**
     * First name of the user.
     */
    var firstName: String? = null

    /**
     * Last name of the user.
     */
    var lastName: String? = null

    /**
     * Email address of the user.
     */
    var email: String? = null

    /**
     * Mobile number of the user.
     */
    var mobileNumber: String? = null

    /**
     * Phone number of the user.
     */
    var phoneNumber: String? = null

    /**
     * Avatar image of the user.
     */
    var avatarImage: String? = null

    /**
     * Whether the user accepted the terms.
     */
    var acceptedTerms: Boolean = false
}
