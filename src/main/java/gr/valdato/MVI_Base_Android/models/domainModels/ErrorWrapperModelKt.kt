/*
 * Reports whether a throwable is one of the listed socket or network exceptions; the annotation
 * fixes the name of the Java facade class.
 */
@file:JvmName("ErrorWrapperModelKt")

package gr.valdato.MVI_Base_Android.models.domainModels

import java.net.BindException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.ClosedChannelException

/**
 * Every SocketException subclass matches through the SocketException case, and no network
 * availability check is made here, unlike in ErrorWrapperModel.
 */
fun Throwable.isConnectionError() = when (this) {
    is SocketTimeoutException,
    is SocketException,
    is ConnectException,
    is UnknownHostException,
    is ClosedChannelException,
    is UnknownServiceException,
    is BindException -> true
    else -> false
}
