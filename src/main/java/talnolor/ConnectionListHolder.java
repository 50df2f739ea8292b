/*
 * Pairs the base list data (changing items, first flag, percentage) with an owner reference that
 * the superclass constructor does not take.
 */
package talnolor;

public final class ConnectionListHolder extends ConnectionListBase
{
   public final ConnectionListBase.Owner owner;

   public ConnectionListHolder(ConnectionListBase.Owner owner, ConnectionItem[] changingConnections, boolean first, int percentage)
   {
      super(changingConnections, first, percentage);

      this.owner = owner;
   }
}
