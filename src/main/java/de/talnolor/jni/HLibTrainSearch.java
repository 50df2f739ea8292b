/*
 * Runs a train search in native code and reads its results by index. search forwards the handles
 * of its string, location, date and time arguments, using 0 for each null one, along with the flag
 * and the result limit, and returns the native boolean. The result getters take a long index, turn
 * a native pointer of 0 into null, and wrap any other pointer in an HLibString or HLibTrainHandle.
 * The finalizer disposes of the native object whenever the handle is non-null.
 */
package de.talnolor.jni;

public class HLibTrainSearch {
  protected Long nativeHandle;
  protected boolean initialized;
  
  public HLibTrainSearch() {
    nativeHandle = null;
    initialized = false;
    nativeHandle = new Long(__c1());
  }
  
  /**
   * Eight arguments follow the handle to native code in this order, and maxResults is passed as a
   * long unchanged.
   */
  public boolean search(HLibString query, HLibLocation location, HLibDate date, HLibTime time, HLibString language, HLibString userData, boolean checkUserOptions, long maxResults) {
    return __m3(nativeHandle, query == null ? 0 : query.getNativeHandle().longValue(), location == null ? 0 : location.getHandle().longValue(), date == null ? 0 : date.getHandle().longValue(), time == null ? 0 : time.getNativeHandle().longValue(), language == null ? 0 : language.getNativeHandle().longValue(), userData == null ? 0 : userData.getNativeHandle().longValue(), checkUserOptions, maxResults);
  }
  
  public int getResultCount() {
    return __m4(nativeHandle);
  }
  
  /**
   * Returns the raw native value without wrapping it, so no null mapping applies and the caller
   * must handle 0 itself.
   */
  public long getResultHandle() {
    return __m5(nativeHandle);
  }
  
  public HLibString getResultText(long index) {
    long nativeResult = __m6(nativeHandle, index);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibString getResultDetail(long index) {
    long nativeResult = __m7(nativeHandle, index);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibString getResultInfo(long index) {
    long nativeResult = __m8(nativeHandle, index);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibString getResultSummary(long index) {
    long nativeResult = __m9(nativeHandle, index);
    return (nativeResult == 0) ? null : new HLibString(new Long(nativeResult));
  }
  
  public HLibTrainHandle getResultTrainHandle(long index) {
    long nativeResult = __m10(nativeHandle, index);
    return (nativeResult == 0) ? null : new HLibTrainHandle(new Long(nativeResult));
  }
  
  public void cancel() {
    __m11(nativeHandle);
  }
  
  public boolean equals(Object obj) {
    if(!(obj instanceof HLibTrainSearch))
      return false;
    return nativeHandle.equals(((HLibTrainSearch)obj).nativeHandle);
  }
  
  public int hashCode() {
    return nativeHandle.hashCode();
  }
  
  /**
   * No ownership flag is checked here, because the only constructor always creates the native
   * object.
   */
  protected void finalize() throws Throwable {
    try {
      if(nativeHandle != null)
        __d(nativeHandle.longValue());
      nativeHandle = null;
    } finally {
      super.finalize();
    }
  }
  
  private native long __c1();
  
  private native void __d(long handle);
  
  private native long __m10(long handle, long index);
  
  private native void __m11(long handle);
  
  private native boolean __m3(long handle, long query, long location, long date, long time, long language, long userData, boolean flag, long maxResults);
  
  private native int __m4(long handle);
  
  private native long __m5(long handle);
  
  private native long __m6(long handle, long index);
  
  private native long __m7(long handle, long index);
  
  private native long __m8(long handle, long index);
  
  private native long __m9(long handle, long index);
}
