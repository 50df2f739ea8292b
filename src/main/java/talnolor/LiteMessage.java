package talnolor;

public final class LiteMessage
        extends bm0<LiteMessage, LiteMessage.LiteMessageBuilder>
        implements mu1 {
    private static final LiteMessage DEFAULT_INSTANCE;
    static {
        LiteMessage defaultInstance = new LiteMessage();
        DEFAULT_INSTANCE = defaultInstance;
        bm0.s(LiteMessage.class, defaultInstance);
    }

    public static LiteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LiteMessage parseFrom(me input, tc0 registry) {
        return bm0.p(DEFAULT_INSTANCE, input, registry);
    }

    @Override
    public final Object m(bm0.f methodToInvoke) {
        final int ordinal = methodToInvoke.ordinal();
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 1) {
            return null;
        }
        if (ordinal == 2) {
            final LiteMessage defaultInstance = DEFAULT_INSTANCE;
            return new dj2(defaultInstance, "\u0000\u0000", null);
        }
        if (ordinal != 3) {
            if (ordinal == 4) {
                return new LiteMessageBuilder();
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal == 6) {
                final m82<LiteMessage> p = PARSER;
                if (p == null) {
                    synchronized (LiteMessage.class) {
                        if (PARSER == null) {
                            PARSER = new bm0.b<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                }
                return p;
            }
            throw new UnsupportedOperationException();
        }
        return new LiteMessage();
    }

    public static final class LiteMessageBuilder extends bm0.a<LiteMessage, LiteMessageBuilder>
            implements mu1 {
        public LiteMessageBuilder() {
            super(LiteMessage.getDefaultInstance());
        }
    }

    private static volatile m82<LiteMessage> PARSER;
}
