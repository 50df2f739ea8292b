/*
 * A message class with two fields, an int version and a keyValue. Instances come from the shared
 * default instance, newBuilder or parseFrom. The m method answers the runtime's requests by
 * ordinal. The static block creates the default instance when the class loads.
 */
package talnolor;

/**
 * A protobuf-lite message holding a version number and a key value.
 */
public final class VersionedKeyValue extends
        bm0<VersionedKeyValue, VersionedKeyValue.Builder> implements
        mu1 {
  public VersionedKeyValue() {
    // Every new instance starts with keyValue set to me.f rather than null.
    keyValue_ = me.f;
  }
  /**
   * Field number 1 on the wire.
   */
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  /**
   * @return The version.
   */
  public int getVersion() {
    return version_;
  }
  /**
   * Resets the version of the given message to 0.
   */
  public static void clearVersion(VersionedKeyValue message) {
    // Works on the given message rather than on this one.
    message.version_ = 0;
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 2;
  private me keyValue_;
  /**
   * @return The keyValue.
   */
  public me getKeyValue() {
    return keyValue_;
  }
  /**
   * Sets the key value of the given message.
   */
  public static void setKeyValue(
      VersionedKeyValue message, me.f value) {
    message.keyValue_ = value;
  }

  public static VersionedKeyValue parseFrom(
      me data,
      tc0 extensionRegistry) {
    // Parsing starts from the shared default instance and takes its extensions from the given
    // registry.
    return bm0.p(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.l();
  }

  /**
   * Builder for {@link VersionedKeyValue}.
   */
  public static final class Builder extends
      bm0.a<
          VersionedKeyValue, Builder>
      implements
      mu1 {
    public Builder() {
      super(VersionedKeyValue.getDefaultInstance());
    }
  }
  @SuppressWarnings("unchecked")
  @Override
  public final Object m(
      bm0.f method) {
    // Ordinals 0 to 6 each return their own kind of object. Any other ordinal reaches the
    // UnsupportedOperationException below.
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        // The field names are listed in field-number order, version first and then keyValue.
        Object[] objects = {"version_", "keyValue_"};
        return new dj2(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new VersionedKeyValue();
      }
      case 4: {
        return new Builder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        m82<VersionedKeyValue> parser = PARSER;
        // Double-checked locking on the volatile PARSER field builds the parser at most once, even
        // when several threads ask at the same time.
        if (parser == null) {
          synchronized (VersionedKeyValue.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new bm0.b<>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final VersionedKeyValue DEFAULT_INSTANCE;
  static {
    // The default instance is created and passed to bm0.s while the class is loading, before any
    // getDefaultInstance call can return it.
    VersionedKeyValue defaultInstance = new VersionedKeyValue();
    DEFAULT_INSTANCE = defaultInstance;
    bm0.s(
      VersionedKeyValue.class, defaultInstance);
  }

  public static VersionedKeyValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile m82<VersionedKeyValue> PARSER;
}
