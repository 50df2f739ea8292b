package de.talnolor.data.request.connection.groups;

/**
 * One entry of the group selector; it stands for the groups whose selection mask has its bit set.
 */
public class SelectionGroupConfiguration {

    private int bitIndex;
    private String icon;
    private String name;

    public int getBitIndex() {
        return bitIndex;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
