package talnolor;

public final class ProtoMessage extends
        GeneratedMessageLite<ProtoMessage, ProtoMessage.Builder> implements MessageLiteOrBuilder {
    private static final ProtoMessage DEFAULT_INSTANCE;

    public static ProtoMessage parseFrom(me input,
                                         ExtensionRegistryLite extensionRegistryLite) {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistryLite);
    }

    static {
        ProtoMessage directory = new ProtoMessage();
        DEFAULT_INSTANCE = directory;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, directory);
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object m(GeneratedMessageLite.MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case 3:
                return new ProtoMessage();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ProtoMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static volatile Parser<ProtoMessage> PARSER;


    public static final class Builder extends
            GeneratedMessageLite.Builder<ProtoMessage, ProtoMessage.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ProtoMessage.getDefaultInstance());
        }
    }
}
