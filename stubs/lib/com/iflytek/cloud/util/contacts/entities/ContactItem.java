/*
 * Stand-in for the speech SDK's contact item (the SDK is not served by any registry): seven
 * strings, set through a to g in the order that ContactItemCreator reads them, and parcelled in
 * the same order.
 */
package com.iflytek.cloud.util.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContactItemCreator;

public class ContactItem implements Parcelable {
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<ContactItem> CREATOR = new ContactItemCreator();

	private final String[] values = new String[7];

	public static void a(ContactItem item, String value) {
		item.values[0] = value;
	}

	public static void b(ContactItem item, String value) {
		item.values[1] = value;
	}

	public static void c(ContactItem item, String value) {
		item.values[2] = value;
	}

	public static void d(ContactItem item, String value) {
		item.values[3] = value;
	}

	public static void e(ContactItem item, String value) {
		item.values[4] = value;
	}

	public static void f(ContactItem item, String value) {
		item.values[5] = value;
	}

	public static void g(ContactItem item, String value) {
		item.values[6] = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		for (String value : values) {
			dest.writeString(value);
		}
	}
}
