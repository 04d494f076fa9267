/*
 * Holds an optional list of FAQ sections.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

import java.util.ArrayList

class FAQData {
    var faqPackets : ArrayList<FAQSection>? = null
}
