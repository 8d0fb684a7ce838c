/*
 * Stand-in for the speech SDK's recognizer view (the SDK is not served by any registry): a view
 * type that UrlClickableSpan names, with MscView's two constructors.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.cloud.ui.control.MscView;

public class RecognizerView extends MscView {
	public RecognizerView(Context context) {
		super(context);
	}

	public RecognizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
