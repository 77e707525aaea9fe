/*
 * A mutable point-of-interest record whose Parcel form is a fixed sequence of fields.
 * writeToParcel writes that sequence and the Parcel constructor reads it back in the same order,
 * so a new field must be added to both at the same position.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of interest: a row of the points table, a search hit, a favourite or a history entry.
 * Stored as JSON with Gson and passed to fragments as a Parcelable.
 */
public class Attraction implements Parcelable, Cloneable {
    public int id;
    /**
     * Boxed fields may be null; they travel with writeValue and readValue, which carry null,
     * unlike writeInt.
     */
    public Integer uid;
    public String name;
    public Double lat;
    public Double lng;
    public String lang;
    public String desc;
    public String icon;
    public Integer rating;
    public int tid;
    public boolean isFavorite;

    public Attraction() {
    }

    protected Attraction(Parcel in) {
        id = in.readInt();
        uid = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        lang = in.readString();
        desc = in.readString();
        icon = in.readString();
        rating = (Integer) in.readValue(Integer.class.getClassLoader());
        tid = in.readInt();
        // The boolean travels as 1 or 0.
        isFavorite = in.readInt() != 0;
    }

    /**
     * Shallow copy; null when the copy fails.
     */
    @Override
    public Attraction clone() {
        try {
            // Object.clone copies each field; the String and boxed values are shared, which is
            // fine because they are immutable.
            return (Attraction) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeValue(uid);
        dest.writeString(name);
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeString(lang);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeValue(rating);
        dest.writeInt(tid);
        dest.writeInt(isFavorite ? 1 : 0);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<Attraction> CREATOR = new Creator<Attraction>() {
        @Override
        public Attraction createFromParcel(Parcel in) {
            return new Attraction(in);
        }

        @Override
        public Attraction[] newArray(int size) {
            return new Attraction[size];
        }
    };
}
