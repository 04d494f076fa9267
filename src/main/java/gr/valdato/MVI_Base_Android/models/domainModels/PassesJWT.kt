/*
 * Immutable JWT claims (issuer, audience, type, issued-at) that carry a loyalty payload.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class PassesJWT(val iss: String, val aud: String, val typ: String, val iat: Long, val payload: LoyaltyJsonPayload)
