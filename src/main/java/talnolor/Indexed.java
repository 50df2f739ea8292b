/*
 * Lets an object report an integer index.
 */
package talnolor;

public interface Indexed {

    int getIndex();
}
