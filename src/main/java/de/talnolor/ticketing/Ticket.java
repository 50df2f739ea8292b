/*
 * Carries one ticket's data, from names and URLs to load state and validity bounds, and can be
 * sent through an Android Parcel. isExpired decides expiry in a fixed order: under remote
 * entitlement storage only the entitlement status counts, otherwise validUntil plus one hour,
 * otherwise the end of the day after validFrom, otherwise never. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and enum fields travel as their constant
 * names.
 */
package de.talnolor.ticketing;

import android.os.Parcel;
import android.os.Parcelable;

import de.talnolor.utils.DateTimeUtils;

import talnolor.AppConfig;
import talnolor.TalnolorDateTime;

import java.util.Calendar;

public class Ticket implements Parcelable {
    private String id;
    private String name;
    private String info;
    private String price;
    private String loadURL;
    private String errorURL;
    private TicketType ticketObjectType;
    private String ticketObject;
    private State status;
    private int httpStatus;
    private long purchasedAt;
    /**
     * A value of zero or below counts as unset in isExpired, here and for validUntil.
     */
    private long validFrom;
    private long validUntil;
    private EntitlementStatus entitlementStatus;
    private String bookingId;

    public Ticket() {

    }

    public String getBookingId() {
        return this.bookingId;
    }

    public EntitlementStatus getEntitlementStatus() {
        return this.entitlementStatus;
    }

    public String getErrorURL() {
        return this.errorURL;
    }

    public int getHttpStatus() {
        return this.httpStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getInfo() {
        return this.info;
    }

    public String getLoadURL() {
        return this.loadURL;
    }

    public String getName() {
        return this.name;
    }

    public String getPrice() {
        return this.price;
    }

    public long getPurchasedAt() {
        return this.purchasedAt;
    }

    public State getStatus() {
        return this.status;
    }

    public String getTicketObject() {
        return this.ticketObject;
    }

    public TicketType getTicketObjectType() {
        return this.ticketObjectType;
    }

    public long getValidFrom() {
        return this.validFrom;
    }

    public long getValidUntil() {
        return this.validUntil;
    }

    /**
     * With the remote flag on, a null entitlementStatus, ACTIVE or VALID all give false and the
     * date checks are skipped; otherwise a set validUntil wins over validFrom.
     */
    public boolean isExpired() {
        if (AppConfig.instance.getBoolean("USE_REMOTE_ENTITLEMENT_STORAGE", false)) {
            return EntitlementStatus.EXPIRED.equals(this.entitlementStatus) || EntitlementStatus.CANCELLED.equals(this.entitlementStatus);
        }

        if (validUntil > 0) {
            // the ticket counts as valid for one more hour after validUntil
            TalnolorDateTime timeValidUntil = new TalnolorDateTime(validUntil);
            timeValidUntil = new TalnolorDateTime(timeValidUntil);
            timeValidUntil.addHours(1);
            // A negative compare result, meaning the deadline lies before the current time, means
            // expired.
            return timeValidUntil.compareTo(DateTimeUtils.newDateTime(), false) < 0;
        }

        // valid until the end of the day following validFrom
        if (validFrom > 0) {
            TalnolorDateTime timeValidFrom = new TalnolorDateTime(validFrom);

            // Moves to 23:59:59 of the same day, then one day ahead; a ticket valid from 08:00 on
            // one day thus expires after 23:59:59 of the next day.
            timeValidFrom.setField(Calendar.HOUR_OF_DAY, 23);
            timeValidFrom.setField(Calendar.MINUTE, 59);
            timeValidFrom.setField(Calendar.SECOND, 59);
            timeValidFrom.addDays(1);

            return timeValidFrom.compareTo(DateTimeUtils.newDateTime(), false) < 0;
        }

        // Neither bound is set, so the ticket never counts as expired.
        return false;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setEntitlementStatus(EntitlementStatus entitlementStatus) {
        this.entitlementStatus = entitlementStatus;
    }

    public void setErrorURL(String errorURL) {
        this.errorURL = errorURL;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchasedAt(long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public void setStatus(State status) {
        this.status = status;
    }

    public void setTicketObject(String ticketObject) {
        this.ticketObject = ticketObject;
    }

    public void setTicketObjectType(TicketType ticketObjectType) {
        this.ticketObjectType = ticketObjectType;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * No file descriptors or other special objects are written, so no flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * status must be non-null here, since toString is called on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: Ticket(Parcel) reads the same fields in exactly this
        // order, so both must change together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(price);
        dest.writeString(loadURL);
        dest.writeString(errorURL);
        // A null enum is written as a null string so that the reader can restore null.
        dest.writeString(ticketObjectType == null ? null : ticketObjectType.toString());
        dest.writeString(ticketObject);
        dest.writeString(status.toString());
        dest.writeInt(httpStatus);
        dest.writeLong(purchasedAt);
        dest.writeLong(validFrom);
        dest.writeLong(validUntil);
        dest.writeString(entitlementStatus == null ? null : entitlementStatus.toString());
        dest.writeString(bookingId);
    }

    /**
     * Android's Parcel looks up this public static field to rebuild tickets and to create typed
     * arrays.
     */
    public static final Creator<Ticket> CREATOR = new Creator() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    /**
     * Reads back what writeToParcel wrote; an extra, missing or reordered read shifts every later
     * field.
     */
    public Ticket(Parcel in) {
        id = in.readString();

        name = in.readString();
        info = in.readString();
        price = in.readString();
        loadURL = in.readString();
        errorURL = in.readString();
        String type = in.readString();
        // valueOf needs the exact constant name, so renaming a constant breaks reading values
        // written under the old name.
        ticketObjectType = type == null ? null : TicketType.valueOf(type);
        ticketObject = in.readString();
        // There is no null guard here: valueOf with a null name throws, which matches the write
        // side's need for a non-null status.
        status = State.valueOf(in.readString());
        httpStatus = in.readInt();
        purchasedAt = in.readLong();
        validFrom = in.readLong();
        validUntil = in.readLong();
        String entitlement = in.readString();
        entitlementStatus = entitlement == null ? null : EntitlementStatus.valueOf(entitlement);
        bookingId = in.readString();
    }

    public enum TicketType {
        HTML, LIB
    }

    public enum State {
        LOADING, LOADED, FAILED
    }
}
