/*
 * Declares two enum constants, one for adding an address and one for modifying an existing one.
 */
package app.fragments

enum class AddressMode {
    ADD_ADDRESS,
    MODIFY_ADDRESS
}
