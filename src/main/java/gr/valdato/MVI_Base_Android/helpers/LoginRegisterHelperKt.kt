/*
 * Holds the secret used to HMAC-sign the password JWT.
 */
@file:JvmName("LoginRegisterHelperKt")

package gr.valdato.MVI_Base_Android.helpers

const val SECRET_KEY = "REPLACE_WITH_JWT_SIGNING_SECRET_KEY_AT_LEAST_32_BYTES_LONG";
