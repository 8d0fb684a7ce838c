/*
 * Clickable text span that opens its stored URL in a browser activity when tapped, using the
 * tapped view's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.cloud.ui.RecognizerView;

public class UrlClickableSpan extends ClickableSpan {
	final RecognizerView view;
	private String url;

	public UrlClickableSpan(RecognizerView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		try {
			Context context = widget.getContext();

			Intent browser = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			// NEW_TASK is needed when the context may not be an activity.
			browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Tags the request with this package name so the browser can tell which app sent the
			// link.
			browser.putExtra("com.android.browser.application_id",
					context.getPackageName());
			context.startActivity(browser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps ClickableSpan's default link look: underlined text in the link color.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}
}
