/*
 * Three consent categories, each mapped by CookieCategory to strings and services.
 */
package consent

//---------------------------------CategoryType Enum-----------------------------

enum class  CategoryType{
    necessary,
    advertisment,
    performance
}
