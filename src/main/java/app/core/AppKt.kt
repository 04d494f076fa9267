/*
 * Extension on App that returns the MainApplication instance from its getInstance.
 */
package app.core

public fun App.app(): MainApplication = MainApplication.getInstance()
