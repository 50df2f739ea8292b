/*
 * Stores, checks and returns a vector of navigation elements.
 */
package talnolor;

import java.util.Vector;

public interface ItemHolder
{
  void setItems(Vector<NavigationElement> items);

  boolean hasItems();

  Vector<NavigationElement> getItems();
}
