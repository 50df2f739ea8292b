/*
 * Wraps a native train object and reads its date, stops, attributes, platforms, operators and
 * categories by position. A train is created either empty or from an HLibTrainHandle, whose native
 * handle is passed in (0 when null). Object getters return null for a native pointer of 0 and
 * otherwise wrap it through the target type's Long constructor. The fetch methods hand their int
 * arrays and position to native code and return its boolean. There is no finalizer, so release
 * must be called to free the native object, after which every method throws NullPointerException
 * on the null handle.
 */
package de.talnolor.jni;

public class HLibTrain {
  protected Long nativeHandle;
  protected boolean initialized;
  
  public HLibTrain() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c1());
  }
  
  public HLibTrain(HLibTrainHandle trainHandle) {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c2(trainHandle == null ? 0 : trainHandle.getNativeHandle().longValue()));
  }
  
  public HLibDate getDate() {
    long nativeResult = __m4(nativeHandle);
    return (nativeResult == 0) ? null : new HLibDate(new Long(nativeResult));
  }
  
  /**
   * Both pos and type reach native code unchanged, with no range check on the Java side.
   */
  public int getIntAttribute(int pos, int type) {
    return __m5(nativeHandle, pos, type);
  }
  
  public int getStopCount() {
    return __m6(nativeHandle);
  }
  
  /**
   * A position that native code answers with 0 gives null rather than an exception.
   */
  public HLibBasicStop getStop(int pos) {
    long nativeResult = __m7(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibBasicStop(new Long(nativeResult));
  }
  
  /**
   * valueField goes to native code as its index parameter.
   */
  public int getStopValue(int valueField) {
    return __m8(nativeHandle, valueField);
  }
  
  public HLibString getStringAttribute(int pos, int type) {
    long nativeResult = __m9(nativeHandle, pos, type);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  /**
   * The caller supplies both arrays; they are handed to native code together with pos and mode,
   * and the native boolean is returned as is.
   */
  public boolean fetchStops(int pos, int[] first, int[] second, int mode) {
    return __m10(nativeHandle, pos, first, second, mode);
  }
  
  public int getSize() {
    return __m14(nativeHandle);
  }
  
  public HLibString getStopName(int pos) {
    long nativeResult = __m15(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  /**
   * Same shape as fetchStops but without a mode argument.
   */
  public boolean fetchRoute(int pos, int[] first, int[] second) {
    return __m16(nativeHandle, pos, first, second);
  }
  
  public int getTrackCount() {
    return __m17(nativeHandle);
  }
  
  public HLibString getPlatform(int pos) {
    long nativeResult = __m18(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibString getOperator(int pos) {
    long nativeResult = __m19(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibString getCategory(int pos) {
    long nativeResult = __m20(nativeHandle, pos);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public boolean fetchTimes(int pos, int[] first, int[] second) {
    return __m21(nativeHandle, pos, first, second);
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibTrain))
      return false;
    return nativeHandle.equals(((HLibTrain)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  /**
   * Disposes of the native object and drops the handle; a second call unboxes null and throws
   * NullPointerException.
   */
  public void release() {
    __d(nativeHandle);
    nativeHandle = null;
  }
  
  private native long __c1();
  
  private native long __c2(long value);
  
  private native void __d(long handle);
  
  private native boolean __m10(long handle, int index, int[] first, int[] second, int mode);
  
  private native int __m11(long handle);
  
  private native long __m12(long handle, int index);
  
  private native boolean __m13(long handle, int index, int[] first, int[] second);
  
  private native int __m14(long handle);
  
  private native long __m15(long handle, int index);
  
  private native boolean __m16(long handle, int index, int[] first, int[] second);
  
  private native int __m17(long handle);
  
  private native long __m18(long handle, int index);
  
  private native long __m19(long handle, int index);
  
  private native long __m20(long handle, int index);
  
  private native boolean __m21(long handle, int index, int[] first, int[] second);
  
  private native int __m22(long handle, int index);
  
  private native long __m23(long handle, int index, int type);
  
  private native boolean __m3(long handle);
  
  private native long __m4(long handle);
  
  private native int __m5(long handle, int index, int type);
  
  private native int __m6(long handle);
  
  private native long __m7(long handle, int index);
  
  private native int __m8(long handle, int index);
  
  private native long __m9(long handle, int index, int type);
}
