/*
 * Session control interface: run, send a message with Hashtable data, stop.
 */
package talnolor;

import java.util.Hashtable;

public interface SessionListener {
    void run();
    void sendMessage(String s, Hashtable h, String s2);
    void stop();
}
