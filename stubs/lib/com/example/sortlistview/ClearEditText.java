// Stand-in for the ClearEditText widget of the "SortListView" sample (no registry serves it):
// a plain EditText.
package com.example.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
