package app.net.logging

interface Logger2 {

    /**
     * Logs a message.
     */
    public fun log(message: String)

    /**
     * Empty companion so factories such as createDefaultLogger can be called as
     * Logger2.createDefaultLogger().
     */
    companion object
}
