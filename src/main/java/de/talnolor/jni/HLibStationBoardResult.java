/*
 * Wraps a native station-board result and reads its entries by position. The no-argument
 * constructor creates and owns the native object; the Long constructor only wraps a handle and
 * does not own it. Each object getter turns a native pointer of 0 into null and otherwise wraps
 * the pointer in a new wrapper through that type's Long constructor. For example, a native result
 * of 0 from getTrainHandle(3) yields null rather than a wrapper.
 */
package de.talnolor.jni;

public class HLibStationBoardResult {
  protected Long nativeHandle;
  protected boolean initialized;
  /**
   * Set only by the creating constructor; finalize disposes of the native object only when this is
   * true.
   */
  private boolean ownsHandle;
  
  public HLibStationBoardResult() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c4());
    ownsHandle = true;
  }
  
  public int getCount() {
    return __m8(nativeHandle);
  }
  
  public HLibString getText(int pos, int type) {
    long nativeResult = __m9(nativeHandle, pos, type);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibTrainHandle getTrainHandle(int pos) {
    long nativeResult = __m10(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibTrainHandle(new Long(nativeResult));
  }
  
  public HLibLocation getLocation(int pos) {
    long nativeResult = __m11(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibLocation(new Long(nativeResult));
  }
  
  public HLibString getInfoText(int pos) {
    long nativeResult = __m13(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibTime getTime(int pos) {
    long nativeResult = __m14(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibTime(new Long(nativeResult));
  }
  
  /**
   * The type argument reaches native code unchanged as its index parameter.
   */
  public int getValue(int type) {
    return __m17(nativeHandle, type);
  }
  
  /**
   * Handles wrapped here are never disposed of by this class.
   */
  public HLibStationBoardResult(Long nativeHandle) {
    this.nativeHandle = null;
    initialized = false;
    this.nativeHandle = nativeHandle;
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibStationBoardResult))
      return false;
    return nativeHandle.equals(((HLibStationBoardResult)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  /**
   * Nulling the handle after disposal makes a repeated run skip the native call.
   */
  protected void finalize() throws Throwable {
    try {
      if(ownsHandle && nativeHandle != null) {
        __d(nativeHandle);
        nativeHandle = null;
      }
    } finally {
      super.finalize();
    }
  }
  
  private native long __c4();
  
  private native void __d(long handle);
  
  private native long __m10(long handle, int index);
  
  private native long __m11(long handle, int index);
  
  private native long __m12(long handle, int index);
  
  private native long __m13(long handle, int index);
  
  private native long __m14(long handle, int index);
  
  private native int __m15(long handle, int index);
  
  private native boolean __m16(long handle);
  
  private native int __m17(long handle, int index);
  
  private native boolean __m6(long handle);
  
  private native long __m7(long handle);
  
  private native int __m8(long handle);
  
  private native long __m9(long handle, int index, int type);
}
