/*
 * Holds registration data as a serializable request body, built either empty for field-by-field
 * filling or through the full constructor. The platform details serialize under the key
 * PlatformDetails, while the other fields keep their property names.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class KmmApiRegisterRequest: KmmApiBaseRequest {
    public var  firstName: String? = null
    public var  lastName: String? = null
    public var  email: String? = null
    public var  phone: String? = null
    public var  mobile: String? = null
    public var  password: String? = null

    @SerialName("PlatformDetails")
    public var platformDetails: KmmApiPlatformDetails? = null

    constructor() {}

    constructor(
        firstName: String?,
        lastName: String?,
        email: String?,
        phoneNumber: String?,
        mobileNumber: String?,
        password: String?,
        baseRequestData: KmmApiPlatformDetails
        ): this() {
        this.firstName = firstName
        this.lastName = lastName
        this.email = email

        // An empty or null phone number is stored as null, so both cases reach the serializer
        // alike. The mobile number below follows the same rule.
        if (phoneNumber.isNullOrEmpty()) {
            this.phone = null
        } else {
            this.phone = phoneNumber
        }
        if (mobileNumber.isNullOrEmpty()) {
            this.mobile = null
        } else {
            this.mobile = mobileNumber
        }

        this.password = password
        this.platformDetails = baseRequestData
    }
}
