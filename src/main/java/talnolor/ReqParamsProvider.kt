/*
 * Lets an implementer expose its connection request, which is never null.
 */
package talnolor

interface ReqParamsProvider {
    val reqParams: ConnectionRequest
}
