/*
 * Function object that returns a new ConnectionRequest built from the given one.
 */
package haf

import talnolor.ConnectionRequest

object ConnectionRequestCopy : (ConnectionRequest) -> ConnectionRequest {
    override fun invoke(request: ConnectionRequest) = ConnectionRequest(request)
}
