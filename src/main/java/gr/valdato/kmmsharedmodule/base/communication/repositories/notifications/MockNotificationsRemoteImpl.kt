/*
 * Stands in for the network source: getNotifications returns whatever the replaceable
 * whenGetResponse lambda builds. By default that is one page holding a single notification with a
 * random id, date, title and message.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.notifications

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiNotificationModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiNotificationRecipient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiNotificationsResponse
import kotlin.random.Random

class MockNotificationsRemoteImpl : NotificationsRemote {

    val fullCharPool = "abcdefghijklmnopqrstuvwxyz ".toCharArray()

    /**
     * Can be reassigned at any time. Each getNotifications call runs it again, so default values
     * differ per call, and pageNumber is ignored.
     */
    var whenGetResponse: () -> KmmApiNotificationsResponse = {
        KmmApiNotificationsResponse().apply {
            pageNumber = 1
            totalPages = 1
            data = arrayListOf<ApiNotificationModel>().apply {
                ApiNotificationModel().apply {
                    eventId = Random.nextInt (1,1000000000).toString()
                    createdAt = "2022-${getRandomMonth()}-${getRandomDay()}T10:22:28.749Z"
                    title = Array(10){ fullCharPool[Random.nextInt(fullCharPool.size)] }.joinToString("")
                    message = Array(50){ fullCharPool[Random.nextInt(fullCharPool.size)] }.joinToString("")
                    recipient = ApiNotificationRecipient()
                    // Inside the model's apply, add resolves to the enclosing list, so this line
                    // puts the model into data.
                    add(this)
                }
            }
        }
    }

    override suspend fun getNotifications(pageNumber: Int): KmmApiNotificationsResponse {
        return whenGetResponse ()
    }

    private fun getRandomDay(): String {
        // The upper bound is exclusive, so this gives 1..27. Single digits are padded, e.g. 7
        // becomes "07", keeping the date shape.
        return Random.nextInt(1, MAX_DAY).toString().let { if (it.length == 1) "0$it" else it }
    }

    private fun getRandomMonth(): String {
        return Random.nextInt(1, MAX_MONTH).toString().let { if (it.length == 1) "0$it" else it }
    }

}
