package consent.builder

import config.ConfigBuilder
import config.ConsentConfig

/**
 * Factory object that constructs a [ConsentConfig] from a [ConsentConfigBuilder] configuration block.
 */
object ConsentConfigFactory : ConfigBuilder<ConsentConfigBuilder> {

    override fun build(block: (ConsentConfigBuilder.() -> Unit)): ConsentConfig {
        val builder = ConsentConfigBuilder()
        // The block sets up the builder in place before ConsentConfigImpl wraps it.
        block.invoke(builder)
        return ConsentConfigImpl(builder)
    }
}
