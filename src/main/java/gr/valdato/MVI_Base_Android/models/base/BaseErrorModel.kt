/*
 * Serializable error details: status, Joda timestamp, source Type, a message for the user and a
 * technical description, all nullable.
 */
package gr.valdato.MVI_Base_Android.models.base

import java.io.Serializable

import org.joda.time.DateTime

class BaseErrorModel : Serializable {

    var status: String? = null
    var timestamp: DateTime? = null
    var type: Type? = null
    var userMessage: String? = null
    var technicalDescription: String? = null

}
