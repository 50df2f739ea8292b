/*
 * Implements every RequestCallback method as a no-op, so a request can be sent when its results
 * are not needed, as PushReceiver does for details requests.
 */
package de.talnolor.android;

import de.talnolor.main.RequestCallback;
import de.talnolor.main.RequestResult;

public class RequestCallbackAdapter implements RequestCallback
{
  @Override
  public void onUrl(String url)
  {
  }

  @Override
  public void onBody(byte[] body)
  {
  }

  @Override
  public void onClientId(int clientid)
  {
  }

  @Override
  public void onClientIdChanged(int clientid)
  {
  }

  @Override
  public void onError(int opno, String error)
  {
  }

  @Override
  public boolean isCancelled()
  {
    // A request using this adapter is never reported as cancelled.
    return false;
  }

  @Override
  public void onOperationFinished(int opno)
  {
  }

  @Override
  public void onEmail(String email)
  {
  }

  @Override
  public void onResult(RequestResult data)
  {
  }

  @Override
  public void onComplete()
  {
  }
}
