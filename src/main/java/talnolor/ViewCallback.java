/*
 * Contract for an object tied to a view: attach it to a view, detach it and destroy it.
 */
package talnolor;

import android.view.View;

public interface ViewCallback
{
  void attachView(View view);
  
  void destroy();
  
  void detach();
}
