/*
 * Keeps a nullable order count in memory and copies each assignment into key-value Settings
 * storage, where null is written as -1. Reading and resetting go straight to storage, and every
 * method prints any exception instead of throwing it.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable
import com.russhwolf.settings.Settings

@Serializable
object OrdersCountModel{

    var count : Int? = null
        set(value) {
            field = value
            saveToSettings()
        }

    fun saveToSettings() {
        try {
            Settings().putInt(ORDERS_COUNT, count ?: MINUS_ONE)
        } catch (ex : Exception) {
            print(ex)
        }
    }

    fun getFromSettings() : Int? {
        try {
            // Returns null when the key was never written or the read fails, and -1 after
            // resetData.
            return Settings().getIntOrNull(ORDERS_COUNT)
        } catch (ex : Exception) {
            print(ex)
            return null
        }
    }

    fun resetData() {
        try {
            Settings().putInt(ORDERS_COUNT, MINUS_ONE)
        } catch (ex : Exception) {
            print(ex)
        }
    }
}

private const val MINUS_ONE = -1
private const val ORDERS_COUNT = "ORDERS_COUNT"
