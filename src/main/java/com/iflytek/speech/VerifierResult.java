/*
 * Verification result with public fields for type, group, user, acceptance, id, message and code.
 * Only the private parcelText travels through a Parcel: writeToParcel writes it, and the Parcel
 * constructor reads it back.
 */
package com.iflytek.speech;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.VerifierResultCreator;

/**Result class of verification.
 * */
public class VerifierResult implements Parcelable {

	public int resultType=0;
	
	public String groupId="";
  
	public String userId="";
	
	public boolean accepted=false;
	
	public String resultId="";
	
	public String resultMessage="";
	
	public int resultCode=0;
	
	private String parcelText="";
	

	public VerifierResult(Parcel in) {
		parcelText=in.readString();
	}
	
	//For Parcelable
	public static final Parcelable.Creator<VerifierResult> CREATOR = new VerifierResultCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(parcelText);
	}
}
