package atoms.inputfield

/**
 * Which field RADInputFieldCompose draws for a RADTextFieldStyle.
 */
enum class TextFieldType { Filled, Outlined, DTOriginal, CosmoteMeta }
