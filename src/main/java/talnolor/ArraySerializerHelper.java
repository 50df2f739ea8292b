/*
 * Abstract index over a buffer of generic type; incrementIndex moves any helper's index forward by
 * one through its own getIndex and setIndex.
 */
package talnolor;

public abstract class ArraySerializerHelper<Array> {

    public static void incrementIndex(ArraySerializerHelper helper) {
        helper.setIndex(helper.getIndex() + 1);
    }

    public abstract Array getBuffer();

    public abstract int getIndex();

    public abstract void setIndex(int index);
}
