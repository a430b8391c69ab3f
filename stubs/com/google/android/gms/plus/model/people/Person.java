// Stand-in for the Google+ person model: a plain class a test fills; has* = field not null.
package com.google.android.gms.plus.model.people;

import java.util.List;

/**
 * Play services defines Person as an interface filled from the server. This class instead has
 * public fields and constructors, so tests build one directly, and each has* check only tests for
 * null.
 */
public class Person {
    public String id, nickname, displayName, birthday;
    public Name name;
    public Integer gender;
    public List<PlacesLived> placesLived;
    public Image image;

    public boolean hasId() { return id != null; }
    public String getId() { return id; }
    public boolean hasNickname() { return nickname != null; }
    public String getNickname() { return nickname; }
    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public boolean hasName() { return name != null; }
    public Name getName() { return name; }
    public boolean hasGender() { return gender != null; }
    public int getGender() { return gender; }
    public boolean hasBirthday() { return birthday != null; }
    public String getBirthday() { return birthday; }
    public boolean hasPlacesLived() { return placesLived != null; }
    public List<PlacesLived> getPlacesLived() { return placesLived; }
    public boolean hasImage() { return image != null; }
    public Image getImage() { return image; }

    public interface Gender {
        int MALE = 0, FEMALE = 1, OTHER = 2;
    }

    public static class Name {
        public String givenName, familyName, middleName;

        public Name(String given, String family, String middle) {
            givenName = given;
            familyName = family;
            middleName = middle;
        }

        public boolean hasGivenName() { return givenName != null; }
        public String getGivenName() { return givenName; }
        public boolean hasFamilyName() { return familyName != null; }
        public String getFamilyName() { return familyName; }
        public boolean hasMiddleName() { return middleName != null; }
        public String getMiddleName() { return middleName; }
    }

    public static class PlacesLived {
        public Boolean primary;
        public String value;

        public PlacesLived(Boolean primary, String value) {
            this.primary = primary;
            this.value = value;
        }

        public boolean hasPrimary() { return primary != null; }
        public boolean isPrimary() { return primary; }
        public boolean hasValue() { return value != null; }
        public String getValue() { return value; }
    }

    public static class Image {
        public String url;

        public Image(String url) { this.url = url; }
        public boolean hasUrl() { return url != null; }
        public String getUrl() { return url; }
    }
}
