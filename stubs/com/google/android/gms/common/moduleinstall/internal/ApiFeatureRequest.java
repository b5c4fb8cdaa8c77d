package com.google.android.gms.common.moduleinstall.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the Play-services module-install request: the names of the wanted API features,
 * written to a parcel as a string list.
 */
public final class ApiFeatureRequest implements Parcelable {
    public final List<String> features;

    public ApiFeatureRequest(List<String> features) {
        this.features = features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(features);
    }
}
