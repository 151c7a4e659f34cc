package com.selvatro.scat_android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One extra filter on the findings list: a finding field and the value it must hold. Kept in a
 * Parcel so the chosen filters survive into the export dialog.
 */
public class FilterDataList implements Parcelable {

    private String column;

    private String value;

    public FilterDataList() {
    }

    protected FilterDataList(Parcel in) {
        this.column = in.readString();
        this.value = in.readString();
    }

    public String getColumn() {
        return column;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.column);
        dest.writeString(this.value);
    }

    public static final Creator<FilterDataList> CREATOR = new Creator<FilterDataList>() {
        @Override
        public FilterDataList createFromParcel(Parcel source) {
            return new FilterDataList(source);
        }

        @Override
        public FilterDataList[] newArray(int size) {
            return new FilterDataList[size];
        }
    };
}
