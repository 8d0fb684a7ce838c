/*
 * Stand-in for the speech SDK's Parcelable creator of RecognizerResult (the SDK is not served by
 * any registry): it rebuilds the result from its parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.cloud.RecognizerResult;

public class RecognizerResultCreator implements Parcelable.Creator<RecognizerResult> {
	@Override
	public RecognizerResult createFromParcel(Parcel in) {
		return new RecognizerResult(in);
	}

	@Override
	public RecognizerResult[] newArray(int size) {
		return new RecognizerResult[size];
	}
}
