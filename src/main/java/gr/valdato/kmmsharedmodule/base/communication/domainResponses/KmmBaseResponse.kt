/*
 * Carries a code, message and status flags inherited by the response classes that extend it; all
 * three flags start false.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

open class KmmBaseResponse {
  var code: Int? = null
  var exception: Boolean = false
  var isSuccessful: Boolean = false
  var message: String? = null
  var sessionTimeout: Boolean = false
}
