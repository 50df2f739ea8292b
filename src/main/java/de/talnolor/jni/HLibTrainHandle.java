/*
 * Wraps a native train identifier that can be created empty, from a name string, or around an
 * existing handle. getName wraps the native result in an HLibString, or returns null when that
 * result is 0. HLibTrain and HLibStationBoardRequest read this handle through getNativeHandle and
 * pass it to their native calls. There is no finalizer, so only release frees the native object.
 */
package de.talnolor.jni;

public class HLibTrainHandle {
  protected Long nativeHandle;
  protected boolean initialized;
  
  public HLibTrainHandle() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c0());
  }
  
  public HLibTrainHandle(HLibString name) {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c1(name == null ? 0 : name.getNativeHandle().longValue()));
  }
  
  public HLibString getName() {
    long nativeResult = __m2(nativeHandle);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibTrainHandle(Long nativeHandle) {
    this.nativeHandle = null;
    initialized = false;
    this.nativeHandle = nativeHandle;
  }
  
  public Long getNativeHandle() {
    return nativeHandle;
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibTrainHandle))
      return false;
    return nativeHandle.equals(((HLibTrainHandle)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  public void release() {
    __d(nativeHandle);
    nativeHandle = null;
  }
  
  private native long __c0();
  
  private native long __c1(long value);
  
  private native void __d(long handle);
  
  private native long __m2(long handle);
  
  private native boolean __m3(long handle);
}
