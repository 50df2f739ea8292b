package talnolor;

/**
 * What is shared of a connection: the connection and the kind of share; title and text are filled
 * in by {@link ShareTextBuilder#populateShareContent}.
 */
public final class ShareContent {
    public Connection connection;
    public String title;
    public String text;
    private final ShareMode kind;

    public ShareContent(Connection connection, ShareMode kind) {
        this.connection = connection;
        this.kind = kind;
    }

    public ShareMode getKind() {
        return kind;
    }
}
