/*
 * A titled FAQ section holding an optional list of question and answer entries.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import java.util.ArrayList

class FAQSection {
    var sectionTitle : String? = null
    var questionsAnswers: ArrayList<FAQModel>? = null
}
