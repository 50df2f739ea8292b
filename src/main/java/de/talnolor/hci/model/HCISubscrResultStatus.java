/*
 * Plain bean holding an HCISubscrResultCode together with two HCISubscrError slots, one external
 * and one internal; nothing here links the code to the errors, so any combination, including FAIL
 * with both errors null, can be set.
 */
package de.talnolor.hci.model;

public class HCISubscrResultStatus
{

    private HCISubscrResultCode resultCode;
    private HCISubscrError externalError;
    private HCISubscrError internalError;

    public HCISubscrResultCode getResultCode()
    {
        return resultCode;
    }

    public HCISubscrError getExternalError()
    {
        return externalError;
    }

    public HCISubscrError getInternalError()
    {
        return internalError;
    }

    public void setResultCode(HCISubscrResultCode resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setExternalError(HCISubscrError externalError)
    {
        this.externalError = externalError;
    }

    public void setInternalError(HCISubscrError internalError)
    {
        this.internalError = internalError;
    }

}
