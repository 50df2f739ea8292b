package talnolor

/** The status the cloud server answered a logout with; 0 when the logout failed or was not sent. */
class LogoutStatus(val status: Int)
