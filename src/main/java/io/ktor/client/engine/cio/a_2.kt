/*
 * Factory whose create applies the caller's block to a new CIOEngineConfig and builds a CIOEngine
 * from it; m_2.a() runs when the object is first initialized.
 */
package io.ktor.client.engine.cio

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory

public object a_2 : HttpClientEngineFactory<CIOEngineConfig> {

    init {
        m_2.a()
    }

    public override fun create(block: CIOEngineConfig.() -> Unit): HttpClientEngine =
        CIOEngine(CIOEngineConfig().apply(block))

    override fun toString(): String = "CIO"
}
