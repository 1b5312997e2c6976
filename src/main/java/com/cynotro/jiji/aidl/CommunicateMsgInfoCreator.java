/*
 * Parcelable.Creator for CommunicateMsgInfo. The untyped methods delegate to typed helpers that
 * build one instance from a Parcel or allocate a null-filled array.
 */
package com.cynotro.jiji.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class CommunicateMsgInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newInfoArray(size);
	}

	public CommunicateMsgInfo createInfo(Parcel source) {
		return new CommunicateMsgInfo(source);
	}

	public CommunicateMsgInfo[] newInfoArray(int size) {
		return new CommunicateMsgInfo[size];
	}
}
