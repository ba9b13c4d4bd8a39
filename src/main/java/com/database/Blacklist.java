package com.database;

/**
 * One row of the block list, the white list or the block history. Two entries are equal when
 * their numbers are, so list lookups match by number.
 */
public class Blacklist {

    public long id;
    public String phoneNumber;
    public String title;
    public String dateTime;

    public Blacklist() {
    }

    public Blacklist(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Blacklist && java.util.Objects.equals(phoneNumber, ((Blacklist) o).phoneNumber);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(phoneNumber);
    }

    @Override
    public String toString() {
        return "Blacklist{id=" + id + ", phoneNumber=" + phoneNumber + ", title=" + title + ", dateTime=" + dateTime + "}";
    }
}
