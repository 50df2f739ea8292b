package talnolor

/**
 * Something that holds a connection together with the request it was found with (for example a
 * stored reminder), so the connection can be looked up again.
 */
interface ConnectionDataHolder {
    val connection: Connection?

    val reqParams: ConnectionRequest?
}
