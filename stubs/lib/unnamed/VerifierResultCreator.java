/*
 * Stand-in for the speech SDK's Parcelable creator of VerifierResult (the SDK is not served by any
 * registry): it rebuilds the result from its parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.speech.VerifierResult;

public class VerifierResultCreator implements Parcelable.Creator<VerifierResult> {
	@Override
	public VerifierResult createFromParcel(Parcel in) {
		return new VerifierResult(in);
	}

	@Override
	public VerifierResult[] newArray(int size) {
		return new VerifierResult[size];
	}
}
