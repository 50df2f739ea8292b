/*
 * Declares an interface with no methods in package talnolor.
 */
package talnolor;

public interface WorkNameDao {

}
