/*
 * Services listed under cookie categories; CookieService maps each to display strings.
 */
package consent

//---------------------------------ServiceType Enum-----------------------------

enum class  ServiceType(){
    Analytics,
    Crashlytics,
    FacebookSDK,
    Performance
}
