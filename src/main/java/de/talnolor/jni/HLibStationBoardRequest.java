/*
 * Wraps a native station-board request object behind a Java handle held as a boxed long. The
 * no-argument constructor creates the native object and marks it as owned, so the finalizer
 * disposes of it later. The Long constructor only wraps an existing handle and leaves ownership
 * off. Setters and checks pass the handle to native code along with the native handles of any
 * argument wrappers, sending 0 for a null argument. Equality and hashing follow the handle value,
 * so two wrappers of one native object compare equal.
 */
package de.talnolor.jni;

public class HLibStationBoardRequest {
  protected Long nativeHandle;
  protected boolean initialized;
  /**
   * True only when this wrapper created the native object; it decides whether finalize disposes of
   * it.
   */
  private boolean ownsNative;
  
  public HLibStationBoardRequest() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c14());
    ownsNative = true;
  }
  
  /**
   * The handle field is unboxed for the native call, so it must not be null here; the same holds
   * for every forwarding method below.
   */
  public void setLocation(HLibLocation location) {
    __m15(nativeHandle, location == null ? 0 : location.getHandle().longValue());
  }
  
  public boolean checkLocation(HLibLocation location) {
    return __m17(nativeHandle, location == null ? 0 : location.getHandle().longValue());
  }
  
  public void setFlag(boolean flag) {
    __m19(nativeHandle, flag);
  }
  
  /**
   * Date and time go to native code as their native handles, each 0 when null, and lingerTime is
   * passed unchanged.
   */
  public void setDateTime(HLibDate date, HLibTime time, int lingerTime) {
    __m27(nativeHandle, date == null ? 0 : date.getHandle().longValue(), time == null ? 0 : time.getNativeHandle().longValue(), lingerTime);
  }
  
  public void setRealtimeOnly(boolean flag) {
    __m28(nativeHandle, flag);
  }
  
  public void setFilterMode(boolean flag) {
    __m30(nativeHandle, flag);
  }
  
  public void setOption(int option, boolean flag) {
    __m32(nativeHandle, option, flag);
  }
  
  public boolean checkTrain(HLibTrainHandle train, HLibDate date, HLibTime time) {
    return __m36(nativeHandle, train == null ? 0 : train.getNativeHandle().longValue(), date == null ? 0 : date.getHandle().longValue(), time == null ? 0 : time.getNativeHandle().longValue());
  }
  
  /**
   * Leaves ownsNative false, so the finalizer never disposes of a handle received this way.
   */
  public HLibStationBoardRequest(Long nativeHandle) {
    this.nativeHandle = null;
    initialized = false;
    this.nativeHandle = nativeHandle;
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibStationBoardRequest))
      return false;
    return nativeHandle.equals(((HLibStationBoardRequest)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  /**
   * The flag is cleared before disposal, so a second run of this method skips the native call.
   */
  protected void finalize() throws Throwable {
    try {
      if (ownsNative && nativeHandle != null) {
        ownsNative = false;
        __d(nativeHandle.longValue());
      }
    } finally {
      super.finalize();
    }
  }
  
  private native long __c14();
  
  private native void __d(long handle);
  
  private native void __m15(long handle, long first);
  
  private native long __m16(long handle);
  
  private native boolean __m17(long handle, long first);
  
  private native long __m18(long handle);
  
  private native void __m19(long handle, boolean flag);
  
  private native boolean __m20(long handle);
  
  private native void __m21(long handle, long first, long second);
  
  private native long __m22(long handle);
  
  private native long __m23(long handle);
  
  private native void __m24(long handle, long first, long second);
  
  private native long __m25(long handle);
  
  private native long __m26(long handle);
  
  private native void __m27(long handle, long first, long second, int value);
  
  private native void __m28(long handle, boolean flag);
  
  private native boolean __m29(long handle);
  
  private native void __m30(long handle, boolean flag);
  
  private native boolean __m31(long handle);
  
  private native void __m32(long handle, int index, boolean flag);
  
  private native boolean __m33(long handle, int index);
  
  private native void __m34(long handle, long first);
  
  private native long __m35(long handle);
  
  private native boolean __m36(long handle, long first, long second, long third);
  
  private native boolean __m37(long handle);
  
  private native long __m38(long handle);
  
  private native long __m39(long handle);
  
  private native long __m40(long handle);
}
