package app.net.logging

import io.ktor.util.AttributeKey

/**
 * The call logger key
 */
public val callLoggerKey: AttributeKey<CallLogger> = AttributeKey("CallLogger")

/**
 * The disable logging key
 */
public val disableLoggingKey: AttributeKey<Unit> = AttributeKey("DisableLogging")
