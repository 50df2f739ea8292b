/*
 * A message holding an int version and a byte-sequence keyValue, built on GeneratedLiteBase. A
 * single default instance is created and registered when the class loads; newBuilder, parseFrom
 * and the parser all start from it, and dynamicMethod answers the base class's generic requests by
 * operation ordinal. The static setters write the fields of the instance they are given directly.
 */
package talnolor;

public final class KeyValueMessage extends GeneratedLiteBase<KeyValueMessage, KeyValueMessage.Builder> implements LiteMessageAccessor {
   public static final int KEY_VALUE_FIELD_NUMBER = 3;
   /**
    * Registered with GeneratedLiteBase in the static block, before any builder or parser created
    * from it exists.
    */
   private static final KeyValueMessage DEFAULT_INSTANCE;
   /**
    * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
    * other threads.
    */
   private static volatile LiteParserInterface<KeyValueMessage> PARSER;
   public static final int VERSION_FIELD_NUMBER = 1;
   private int version_;
   private ByteSequence keyValue_;

   static {
      KeyValueMessage defaultInstance = new KeyValueMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedLiteBase.registerDefaultInstance(KeyValueMessage.class, defaultInstance);
   }

   public KeyValueMessage() {
      // keyValue_ starts as ByteSequence.EMPTY rather than null, so getKeyValue never returns null
      // on a fresh message.
      this.keyValue_ = ByteSequence.EMPTY;
   }

   public static void clearVersion(KeyValueMessage message) {
      message.version_ = 0;
   }

   public static void setKeyValue(KeyValueMessage message, ByteSequence.Literal keyValue) {
      message.getClass();
      message.keyValue_ = keyValue;
   }

   public static KeyValueMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static KeyValueMessage.Builder newBuilder() {
      return (KeyValueMessage.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static KeyValueMessage parseFrom(ByteSequence data, ExtensionLookup extensions) {
      return GeneratedLiteBase.parseMessage(DEFAULT_INSTANCE, data, extensions);
   }

   @Override
   public final Object dynamicMethod(GeneratedLiteBase.Operation operation) {
      switch(operation.ordinal()) {
      case 0:
         return Byte.valueOf((byte)1);
      case 1:
         return null;
      case 2: {
         Object[] fieldNames = new Object[]{"version_", "keyValue_"};
         KeyValueMessage defaultInstance = DEFAULT_INSTANCE;
         return new MessageSchemaInfo(defaultInstance, "", fieldNames);
      }
      case 3:
         return new KeyValueMessage();
      case 4:
         return new KeyValueMessage.Builder();
      case 5:
         return DEFAULT_INSTANCE;
      case 6: {
         LiteParserInterface parser = PARSER;
         // Checked again under the class lock so that threads racing here create only one parser.
         if(parser == null) {
            synchronized(KeyValueMessage.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new GeneratedLiteBase.DefaultParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }
         return parser;
      }
      default:
         throw new UnsupportedOperationException();
      }
   }

   public final ByteSequence getKeyValue() {
      return this.keyValue_;
   }

   public final int getVersion() {
      return this.version_;
   }

   public static final class Builder extends GeneratedLiteBase.LiteBuilderBase<KeyValueMessage, KeyValueMessage.Builder> implements LiteMessageAccessor {
      public Builder() {
         super(KeyValueMessage.getDefaultInstance());
      }
   }
}
