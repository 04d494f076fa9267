package videoplayer

/** Why a player could not be initialised. */
enum class InitResult {
    NETWORK_ERROR,
    INTERNAL_ERROR
}
