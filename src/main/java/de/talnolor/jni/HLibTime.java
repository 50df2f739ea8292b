/*
 * Wraps a native time value that is created empty, created from a single long, or wrapped around
 * an existing handle. Validity, hours, minutes and seconds are read back from native code. There
 * is no finalizer, so the native object is freed only by an explicit call to release.
 */
package de.talnolor.jni;

public class HLibTime {
  protected Long nativeHandle;
  protected boolean initialized;
  
  public HLibTime() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c0());
  }
  
  public HLibTime(long hms) {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c1(hms));
  }
  
  public boolean isValid() {
    return __m3(nativeHandle);
  }
  
  public int getHours() {
    return __m4(nativeHandle);
  }
  
  public int getMinutes() {
    return __m5(nativeHandle);
  }
  
  public int getSeconds() {
    return __m6(nativeHandle);
  }
  
  public HLibTime(Long nativeHandle) {
    this.nativeHandle = null;
    initialized = false;
    this.nativeHandle = nativeHandle;
  }
  
  /**
   * Exposes the raw handle so other wrappers can pass it to their own native calls.
   */
  public Long getNativeHandle() {
    return nativeHandle;
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibTime))
      return false;
    return nativeHandle.equals(((HLibTime)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  /**
   * After release the handle is null, so any later accessor throws NullPointerException when
   * unboxing it.
   */
  public void release() {
    __d(nativeHandle);
    nativeHandle = null;
  }
  
  private native long __c0();
  
  private native long __c1(long value);
  
  private native long __c2(int first, int second);
  
  private native void __d(long handle);
  
  private native boolean __m3(long handle);
  
  private native int __m4(long handle);
  
  private native int __m5(long handle);
  
  private native int __m6(long handle);
  
  private native long __m7(long handle);
}
