package talnolor;

/**
 * Supplies the connection request parameters.
 */
public interface ReqParamsProvider {
    ConnectionRequest getReqParams();
}
