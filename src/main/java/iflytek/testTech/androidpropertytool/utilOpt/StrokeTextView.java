/*
 * Draws outlined text: a hidden second TextView with a stroke-style paint is drawn on the same
 * canvas just before this view's own fill text. The overrides for measure, layout, layout params
 * and text size copy this view's state onto it, so both texts line up.
 */
package iflytek.testTech.androidpropertytool.utilOpt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {
	private TextView strokeView = null;

	public StrokeTextView(Context context, int strokeColor, int strokeWidth) {
		super(context);
		strokeView = new TextView(context);
		setupStroke(strokeColor, strokeWidth);
	}

	public void setupStroke(int strokeColor, int strokeWidth) {
		TextPaint tp_stroke = this.strokeView.getPaint();
		tp_stroke.setStrokeWidth(strokeWidth);
		tp_stroke.setStyle(Paint.Style.STROKE);
		// strokeColor is read as a color resource id, not as a packed color value.
		this.strokeView.setTextColor(getResources().getColor(strokeColor));
		this.strokeView.setGravity(getGravity());
		this.strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is drawn first, so the fill drawn by super.onDraw lands on top of the
		// outline.
		this.strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CharSequence viewText = this.strokeView.getText();
		CharSequence text = getText();
		// Text is copied here rather than in a setter, so the outline picks up changed text on the
		// next measure pass and then triggers a redraw.
		if ((viewText == null) || (!viewText.equals(text))) {
			this.strokeView.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		strokeView.setTextSize(size);
	}
}
