package talnolor;

/**
 * Non-final subclass of BaseObject that declares no members of its own.
 */
public class SimpleBase extends BaseObject
{
}
