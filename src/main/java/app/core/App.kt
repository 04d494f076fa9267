/*
 * Empty singleton object that the app() extension in this package hangs off.
 */
package app.core

object App {

}
