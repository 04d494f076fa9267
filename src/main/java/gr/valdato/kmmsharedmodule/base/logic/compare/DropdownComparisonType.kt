/*
 * Says which of the two comparison columns an intent or dropdown refers to.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

enum class DropdownComparisonType {
  LEFT, RIGHT
}
