// Stand-in for the city picker library's CityBean (not served by any registry): one picked
// province, city or district.
package com.lljjcoder.style.citythreelist;

import android.os.Parcel;
import android.os.Parcelable;

public class CityBean implements Parcelable {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source.readString());
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
