package talnolor;

/**
 * An answer of the cloud server with its status code.
 */
public class CloudResponse {
    public final int status;

    public CloudResponse(int status) {
        this.status = status;
    }
}
