/*
 * A Parcelable that holds no data: writing adds nothing to the parcel, and the creator returns a
 * new empty instance, so a parcel round trip carries no state.
 */
package com.mivorio.dev706007.app826014;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	
	private AudioItem() {
	}

	public void writeToParcel(Parcel dest, int flags) {
	}
	
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AudioItem> CREATOR
			= new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
