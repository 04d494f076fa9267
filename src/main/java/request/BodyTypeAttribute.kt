package request

import app.reflect.TypeInfo
import io.ktor.util.AttributeKey

/**
 * Attribute key holding the [TypeInfo] of the request body.
 */
public val BodyTypeAttributeKey: AttributeKey<TypeInfo> = AttributeKey("BodyTypeAttributeKey")
