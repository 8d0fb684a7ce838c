/*
 * Stand-in for the speech SDK's recognizer view (the SDK is not served by any registry): a view
 * type that UrlClickableSpan names.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.ui.control.MscView;

public class RecognizerView extends MscView {
	public RecognizerView(Context context) {
		super(context);
	}
}
