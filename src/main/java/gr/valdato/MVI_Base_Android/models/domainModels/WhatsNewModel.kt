/*
 * Holds title and description text plus drawable, top color and bottom color integers; the
 * integers default to 0.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class WhatsNewModel {

    var title: String? = null
    var description: String? = null
    var drawable: Int = 0
    var topColor: Int = 0
    var bottomColor: Int = 0
}
