package talnolor

/** What a [StubCallback] works on. */
interface StubTarget
