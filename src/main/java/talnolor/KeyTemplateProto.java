/*
 * A protobuf-lite style message with three fields: version (number 1), keyValue (number 2) and
 * params (number 3). A single shared DEFAULT_INSTANCE is registered with GeneratedLiteBase when
 * the class loads. Builders, parsing and reflection-like requests all go through dynamicMethod,
 * which answers from that default instance. Static setters mutate a given instance directly.
 */
package talnolor;

public final class KeyTemplateProto extends GeneratedLiteBase<KeyTemplateProto, KeyTemplateProto.Builder> implements MessageLiteOrBuilder {
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Created lazily on first request and published through the volatile field so other threads
     * see the finished parser.
     */
    private static volatile LiteParserInterface<KeyTemplateProto> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyTemplateProto DEFAULT_INSTANCE = new KeyTemplateProto();
    private KeyParams params_;
    private int version_;
    /**
     * Starts as Bytes.EMPTY, so getKeyValue never returns null unless a setter stores null.
     */
    private Bytes keyValue_ = Bytes.EMPTY;

    public static final class Builder extends GeneratedLiteBase.LiteBuilderBase<KeyTemplateProto, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeyTemplateProto.getDefaultInstance());
        }
    }

    static {
        // Must run after DEFAULT_INSTANCE is built, because the instance is created by the field
        // initializer above.
        GeneratedLiteBase.registerDefaultInstance(KeyTemplateProto.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyTemplateProto parseFrom(Bytes bytes, ExtensionRegistryLite extensionRegistryLite) {
        return GeneratedLiteBase.parseMessage(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static KeyTemplateProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Resets to 0, the same value an unset int field holds.
     */
    public static void clearVersion(KeyTemplateProto proto) {
        proto.version_ = 0;
    }

    public static void setKeyValue(KeyTemplateProto proto, Bytes.Literal keyValue) {
        // Calling getClass on a null reference throws NullPointerException, so this line acts as a
        // null check on proto; keyValue itself is not checked.
        proto.getClass();
        proto.keyValue_ = keyValue;
    }

    public static void setParams(KeyTemplateProto proto, KeyParams params) {
        // Both arguments are null-checked this way before the assignment.
        proto.getClass();
        params.getClass();
        proto.params_ = params;
    }

    @Override
    public final Object dynamicMethod(GeneratedLiteBase.MethodToInvoke methodToInvoke) {
        // Each ordinal gets a fixed answer: 0 gives byte 1, 1 gives null, 2 gives a RawMessageInfo
        // listing the three backing fields in field-number order, 3 gives a fresh empty message, 4
        // a new Builder, 5 the shared default, and 6 the parser. Any other ordinal throws.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case 3:
                return new KeyTemplateProto();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                LiteParserInterface<KeyTemplateProto> liteParserInterface = PARSER;
                if (liteParserInterface == null) {
                    // Double-checked locking: the field is read again under the class lock, so
                    // concurrent first callers still create only one parser.
                    synchronized (KeyTemplateProto.class) {
                        liteParserInterface = PARSER;
                        if (liteParserInterface == null) {
                            liteParserInterface = new GeneratedLiteBase.LiteParser<>(DEFAULT_INSTANCE);
                            PARSER = liteParserInterface;
                        }
                    }
                }
                return liteParserInterface;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final Bytes getKeyValue() {
        return this.keyValue_;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        // When params was never set, the shared KeyParams default is returned, so callers never
        // see null.
        if (params == null) {
            return KeyParams.getDefaultInstance();
        }
        return params;
    }

    public final int getVersion() {
        return this.version_;
    }
}
