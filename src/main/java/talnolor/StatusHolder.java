package talnolor;

public class StatusHolder {
    @JsonField
    private Integer status = 0;
    public StatusHolder(){ }

    /**
     * @return status, 0 unless set
     */
    public Integer getStatus() {
        return status;
    }
}
