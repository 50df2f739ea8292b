/*
 * Wraps an Android Context in a public field so it travels as one object.
 */
package talnolor;

import android.content.Context;

public final class ContextHolder3
{
  public ContextHolder3(Context context)
  {
    this.context = context;
  }
  
  public Context context;

}
