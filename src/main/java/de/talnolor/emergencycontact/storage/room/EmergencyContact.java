/*
 * Holds one emergency contact: a row id, a name, a phone number and a StorageDrawable that pairs
 * an image with its bitmap storage id.
 */
package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

import talnolor.StorageDrawable;

public class EmergencyContact {
    private int uid;

    private String phoneNumber;

    private String name;

    private StorageDrawable storageDrawable;

    public EmergencyContact(String name, String phoneNumber, StorageDrawable storageDrawable) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.storageDrawable = storageDrawable;
    }

    /**
     * Reads through storageDrawable, so it needs a non-null one; the same holds for getDrawable.
     */
    public int getBitmapStorageId() {
        return this.storageDrawable.bitmapStorageId;
    }

    public Drawable getDrawable() {
        return this.storageDrawable.drawable;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public StorageDrawable getStorageDrawable() {
        return storageDrawable;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Replacing the image drops any stored bitmap id and marks the new image with storage id -1.
     */
    public void setDrawable(Drawable drawable) {
        this.storageDrawable = new StorageDrawable(drawable, -1);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Copies uid, name and number but not the storage id: the copy gets a new StorageDrawable
     * around the same drawable with id -1.
     */
    public EmergencyContact(EmergencyContact contact) {
        uid = contact.getUid();
        name = contact.getName();
        phoneNumber = contact.getPhoneNumber();
        storageDrawable = new StorageDrawable(contact.getDrawable(), -1);
    }
}
