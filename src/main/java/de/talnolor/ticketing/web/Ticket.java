/*
 * Plain data holder for one web ticket: display strings such as code, product name, price,
 * validity and status, the ticket content with its type, a loading state and a count, plus
 * validity and purchase times in milliseconds. Every field is written through its own setter, and
 * no setter checks or converts its input.
 */
package de.talnolor.ticketing.web;

import de.talnolor.proguard.Keep;

@Keep
public class Ticket {

    /**
     * HTML is the single constant, so type is either HTML or null.
     */
    public enum TicketType {
        HTML
    }

    /**
     * Loading progress of the ticket; nothing here enforces an order between LOADING, LOADED and
     * FAILED.
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED
    }

    private String ticketCode;
    private String productName;
    private String price;
    private String validFrom;
    private String validUntil;
    private String statusText;
    private TicketType type;
    private String content;
    private State state;
    /**
     * Stays 0 until setCount is called, and any value, including a negative one, is accepted.
     */
    private int count;

    /**
     * Held separately from the validFrom and validUntil strings; setting one never updates the
     * other, so the two forms can disagree.
     */
    private long validFromMillis;
    private long validUntilMillis;
    /**
     * Purchase time, 0 until setPurchasedAt is called.
     */
    private long purchasedAt;

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public TicketType getType() {
        return type;
    }

    public void setType(TicketType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getValidFromMillis() {
        return validFromMillis;
    }

    public void setValidFromMillis(long validFromMillis) {
        this.validFromMillis = validFromMillis;
    }

    public long getValidUntilMillis() {
        return validUntilMillis;
    }

    public void setValidUntilMillis(long validUntilMillis) {
        this.validUntilMillis = validUntilMillis;
    }

    public long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }
}
