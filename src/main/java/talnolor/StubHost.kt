package talnolor

/** The owner of a deferred action whose work is done by a [StubCallback] on a [StubTarget]. */
interface StubHost
