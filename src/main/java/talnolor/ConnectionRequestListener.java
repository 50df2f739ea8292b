package talnolor;

public interface ConnectionRequestListener {
    void setListener(TalnolorDateTime value);

    TalnolorDateTime getListener();
}
