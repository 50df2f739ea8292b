/*
 * Holds a status integer, zero by default, marked for Gson with Expose.
 */
package talnolor;

import com.google.gson.annotations.Expose;

public class StatusHolder {
    @Expose
    private Integer status = 0;
    public StatusHolder(){ }

    /**
     * @return status, 0 unless set
     */
    public Integer getStatus() {
        return status;
    }
}
