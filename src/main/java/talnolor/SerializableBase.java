/*
 * Abstract DataModel base that makes subclasses Java-serializable with a fixed serialVersionUID.
 */
package talnolor;

import java.io.Serializable;

public abstract class SerializableBase implements DataModel, Serializable {
    private static final long serialVersionUID = 7535258609338176893L;

}
