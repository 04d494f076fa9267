/*
 * Names the HTML page file for each map type, held in value.
 */
package gr.valdato.kmmsharedmodule.base.logic.modifyAddress

enum class ModifyAddressHtmlMapUrlTypeEnum(val value: String) {
    CleverPoints("cleverpoints.html"),
    BoxNow(value = "boxNow.html")
}
