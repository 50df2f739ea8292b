/*
 * Plain holder of three strings, type, aid and hash, with a getter and setter for each; nothing
 * here validates, combines or derives them.
 */
package de.talnolor.utils;

public class HciInterfaceAuthentication {

    public String type;
    public String aid;
    public String hash;

    public String getAid() {
        return aid;
    }

    public String getHash() {
        return hash;
    }

    public String getType() {
        return type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setType(String type) {
        this.type = type;
    }

}
