/*
 * Draws a small circle near the radio button's top-right corner after the normal drawing. The
 * circle is red while the badge flag is set and transparent otherwise, and a change of the flag
 * shows at the next redraw.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 红点效果
 */

public class HintRadioButton extends RadioButton {

	private Paint mPaint;
	// 默认圆的半径
	private float mRadius = 12;
	private float pointX = mRadius;
	private float pointY = mRadius;

	// 是否显示红点
	private boolean mIsShowBadge = false;
	
	public HintRadioButton(Context context) {
		super(context);
		init();
	}

	public HintRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HintRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		mPaint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mIsShowBadge){
			mPaint.setColor(Color.RED);	
		}else{
			mPaint.setColor(Color.TRANSPARENT);
		}
		
		mPaint.setAntiAlias(true);
		// The centre sits 5 px in from the right and top edges, offset by the radius. For example,
		// a width of 100 gives centre (100-12-5, 12+5) = (83, 17) with radius 12.
		canvas.drawCircle(this.getWidth() - mRadius - 5,  pointY + 5, mRadius, mPaint);
	}

	public void isShowBadge(boolean isShow){
		mIsShowBadge = isShow;
	}
}
