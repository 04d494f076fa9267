/*
 * Empty marker type with no state, told apart only by its class.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class MoreElementsButton
