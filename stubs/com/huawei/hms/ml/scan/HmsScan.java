/*
 * Stand-in for the Huawei scan kit's com.huawei.hms.ml.scan.HmsScan, which no registry serves:
 * one decoded code, its text (showResult is the text as shown, the same for a QR code) and its
 * border in the frame's pixels. Parcelable, as the app puts it into an Intent.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only the text and border. The kit's HmsScan also reports the code's format and content
 * type.
 */
public class HmsScan extends HmsScanBase implements Parcelable {
    public final String originalValue;
    public final String showResult;
    private final Rect borderRect;

    public HmsScan(String originalValue, Rect borderRect) {
        this.originalValue = originalValue;
        this.showResult = originalValue;
        this.borderRect = borderRect;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public Rect getBorderRect() {
        return borderRect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeParcelable(borderRect, flags);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in.readString(), in.readParcelable(Rect.class.getClassLoader()));
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
