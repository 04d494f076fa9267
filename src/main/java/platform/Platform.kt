/*
 * Lists the platforms, Android and iOS, that the code can report.
 */
package platform

enum class Platform { Android, iOS }
