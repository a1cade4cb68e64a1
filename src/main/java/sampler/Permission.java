package sampler;

/**
 * The ways a player's client can take a download, as the client announces them. Any matches a
 * player who takes at least one of the others.
 */
enum Permission {
    Any,
    TcpSocket,
    Embedded,
    EmbeddedOld
}
