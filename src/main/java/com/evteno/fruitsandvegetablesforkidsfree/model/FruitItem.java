/*
 * Holds one picture's data as public fields and lets it travel between screens as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same twenty fields in the same order, and
 * CREATOR rebuilds items from that stream. A field added or moved in one of them must be added or
 * moved the same way in the other. The copy constructor copies those same twenty fields. kind,
 * used and isCompleted are in neither, so both a copy and an unparcelled item start with them at 0
 * and false.
 */
package com.evteno.fruitsandvegetablesforkidsfree.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the app: a fruit, vegetable, flower or plant, or a category tile of the main menu.
 */
public class FruitItem implements Parcelable {
    public int id;
    public String name;
    public String subtitle;
    public String description;
    public String displayName;
    public int imageRes;
    public int soundRes;
    public int phonicRes;
    public String languageName;
    public String translatedName;
    public String secondLanguageName;
    public String secondTranslatedName;
    public String extraText;
    public int calorieLevel;
    public int sweetLevel;
    public int nutritionType;
    public String category;
    public String type;
    public int shadowImageRes;
    public int transImageRes;
    // set and read only by the slideshow and its quiz: 1 marks the slideshow's copy of an item
    public int kind;
    public boolean used;
    // set and read only by the puzzle chooser: solved at the chosen size
    public boolean isCompleted;

    public FruitItem() {
    }

    /**
     * Copies field by field; the strings are shared references, which does no harm because String
     * is immutable. The per-screen flags kind, used and isCompleted keep their defaults, so a copy
     * never takes on a mark from the item it came from.
     */
    public FruitItem(FruitItem other) {
        id = other.id;
        name = other.name;
        subtitle = other.subtitle;
        description = other.description;
        displayName = other.displayName;
        imageRes = other.imageRes;
        soundRes = other.soundRes;
        phonicRes = other.phonicRes;
        languageName = other.languageName;
        translatedName = other.translatedName;
        secondLanguageName = other.secondLanguageName;
        secondTranslatedName = other.secondTranslatedName;
        extraText = other.extraText;
        calorieLevel = other.calorieLevel;
        sweetLevel = other.sweetLevel;
        nutritionType = other.nutritionType;
        category = other.category;
        type = other.type;
        shadowImageRes = other.shadowImageRes;
        transImageRes = other.transImageRes;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Values in a Parcel carry no tags, so a
     * single mismatch would shift every later field.
     */
    protected FruitItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        subtitle = in.readString();
        description = in.readString();
        displayName = in.readString();
        imageRes = in.readInt();
        soundRes = in.readInt();
        phonicRes = in.readInt();
        languageName = in.readString();
        translatedName = in.readString();
        secondLanguageName = in.readString();
        secondTranslatedName = in.readString();
        extraText = in.readString();
        calorieLevel = in.readInt();
        sweetLevel = in.readInt();
        nutritionType = in.readInt();
        category = in.readString();
        type = in.readString();
        shadowImageRes = in.readInt();
        transImageRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(subtitle);
        out.writeString(description);
        out.writeString(displayName);
        out.writeInt(imageRes);
        out.writeInt(soundRes);
        out.writeInt(phonicRes);
        out.writeString(languageName);
        out.writeString(translatedName);
        out.writeString(secondLanguageName);
        out.writeString(secondTranslatedName);
        out.writeString(extraText);
        out.writeInt(calorieLevel);
        out.writeInt(sweetLevel);
        out.writeInt(nutritionType);
        out.writeString(category);
        out.writeString(type);
        out.writeInt(shadowImageRes);
        out.writeInt(transImageRes);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this public static field; Android uses it to rebuild single items and
     * arrays of them from a Parcel.
     */
    public static final Creator<FruitItem> CREATOR = new Creator<FruitItem>() {
        @Override
        public FruitItem createFromParcel(Parcel in) {
            return new FruitItem(in);
        }

        @Override
        public FruitItem[] newArray(int size) {
            return new FruitItem[size];
        }
    };
}
