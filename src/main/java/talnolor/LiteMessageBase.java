package talnolor;

public abstract class LiteMessageBase<MessageType extends LiteMessage> implements LiteParserInterface<MessageType>
{
  /**
   * Loading this class triggers RegistryInitializer first.
   */
  static
  {
    // ensures the registry class is initialized together with this class
    RegistryInitializer.initialize();
  }
}
