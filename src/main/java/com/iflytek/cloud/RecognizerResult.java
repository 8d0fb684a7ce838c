/*
 * Holds one recognition result string that can be passed between components through a Parcel.
 * writeToParcel writes the single text field, and the Parcel constructor reads it back in the same
 * order.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RecognizerResultCreator;

/**
 * 识别结果，可通过Parcel传递。
 * */
public class RecognizerResult implements Parcelable {

	/**
	 * 数据内容
	 * */
	private String text="";

	/**得到一个RecognizerResult的实例
	 * @param text 数据内容
	 *  */
	public RecognizerResult(String text){
		// A null argument keeps the default empty string, so this constructor never stores null.
		if(null!=text)
			this.text=text;
	}
	public RecognizerResult(Parcel in) {
		text=in.readString();
	}
	
	//For Parcelable
	public static final Parcelable.Creator<RecognizerResult> CREATOR = new RecognizerResultCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
	}
}
