package request

import app.reflect.TypeInfo
import util.AttributeKey

/**
 * Attribute key holding the [TypeInfo] of the request body.
 */
public val BodyTypeAttributeKey: AttributeKey<TypeInfo> = AttributeKey("BodyTypeAttributeKey")
