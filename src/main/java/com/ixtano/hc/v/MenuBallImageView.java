/*
 * A draggable floating ball placed by left/top margins inside a RelativeLayout, which must itself
 * sit in a ViewGroup whose size bounds the drag. Construction sizes the ball at 42 dp, picks
 * starting margins from one of the six location constants, and schedules a handler message that
 * docks the ball half off the nearest side after 5 seconds. On touch, down cancels that docking
 * and records the start. Move clamps the margins, hides the container when the finger reaches a
 * central square, and calls showTips. Up either opens the popup menu on a tap under 8 px or snaps
 * to a side edge and reschedules docking. The menu only opens after setMenuLayout, and dismissing
 * it shows the ball again and reschedules docking.
 */
package com.ixtano.hc.v;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.log.SOLogUtil;

public class MenuBallImageView extends ImageView {

	/**
	 * 位置信息
	 */
	public static final int LEFT_TOP = 100;
	public static final int LEFT_CENTER = 101;
	public static final int LEFT_BOTTOM = 102;
	public static final int RIGHT_TOP = 103;
	public static final int RIGHT_CENTER = 104;
	public static final int RIGHT_BOTTOM = 105;
	private Context mContext;
	/**
	 * Holds this same instance, used by the menu code and its dismiss listener to hide and show
	 * the ball.
	 */
	private MenuBallImageView mMenuBallImageView;
	/**
	 * Drag bounds start as the display size, then are replaced by the grandparent's size on each
	 * touch down and in autoEdge.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	private int mVirtualBarHeigh;
	private boolean mIsScreenLandscape;
	/**
	 * Ball width and height in pixels, also used as the clamp size in every margin calculation.
	 */
	private int mBallsize = 0;
	private int mMarginLeft = 0;
	private int mMarginTop = 0;
	private int mMarginRight = 0;
	/**
	 * Margins captured at touch down, and the base that each move offset is added to.
	 */
	private int mLastMarginLeft = 0;
	private int mLastMarginTop = 0;
	/**
	 * Raw screen coordinates at touch down, compared with later ones for the 8 px tap and drag
	 * thresholds.
	 */
	private int mFirstX, mFirstY;
	private int mLastX, mLastY;
	private LinearLayout mMenuLayout;
	public PopupWindow popupWindow = null;
	private DisplayMetrics metrics;
	private OnBallMoveListener mOnballMoveListener;
	// 默认圆的半径
	private float mRadius = 12;
	private float pointX = mRadius;
	private float pointY = mRadius;
	
	// 是否显示红点
	private int mBadgeCount = 0;
	private Paint mPaint;

	public interface OnBallMoveListener {
		/**
		 * show remove icon
		 */
		void showTips();

		/**
		 * hide remove icon
		 */
		void hideTips();
	}

	/**
	 * location must be one of LEFT_TOP..RIGHT_BOTTOM, or initCoordinate throws. listener may be
	 * null, since each use checks it.
	 */
	public MenuBallImageView(Context context, int location, OnBallMoveListener listener) {
		super(context);
		initView(context, location);
		this.mMenuBallImageView = MenuBallImageView.this;
		mOnballMoveListener = listener;
	}

	
	/**
	 * Cleared after the first goodbye, so the hide in sayGoodbye happens at most once per
	 * instance.
	 */
	private boolean isSay = true;
	/**
	 * 根据停靠位置初始化悬浮球的大小、坐标和背景
	 */
	private void initView(Context context, int location) {
		mContext = context;
		mPaint = new Paint();
		
		// 42 dp converted to pixels, for example 84 px at density 2.
		mBallsize = SODensityUtil.dip2px(mContext, 42);
		// Screen size must be read before initCoordinate, because the starting margins are
		// computed from it.
		obtainScreenValue();
		initCoordinate(location);
		setLocation();
		setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "hc_bubble_normal"));
		// Message 0 docks the ball at the edge after 5 s without touch.
		ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * GhostView 通过设置其布局参数调整悬浮球位置
	 */
	private void setLocation() {
		// Aligning to the parent's left and top makes the margins absolute offsets from the
		// parent's top-left corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBallsize, mBallsize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
		this.setLayoutParams(params);
	}

	/**
	 * 获取屏幕相关值
	 */
	private void obtainScreenValue() {
		mIsScreenLandscape = SODensityUtil.isScreenLandscape(mContext);
		mVirtualBarHeigh = SODensityUtil.getVirtualBarHeigh(mContext);
		// Only filled from display metrics while still zero, so sizes taken later from the parent
		// are not overwritten.
		if (mScreenHeight == 0 || mScreenWidth == 0) {
			// 获取屏幕的大小
			metrics = mContext.getResources().getDisplayMetrics();
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		}
	}

	/**
	 * 根据浮球停靠位置设置初次坐标
	 * 
	 *            位置信息
	 */
	private void initCoordinate(int location) {
		switch (location) {
		case LEFT_TOP:
			mMarginLeft = 0;
			mMarginTop = 0;
			break;
		case LEFT_CENTER:
			mMarginLeft = 0;
			// Vertically centred, for example (1920/2) - (84/2) = 918.
			mMarginTop = (mScreenHeight / 2) - (mBallsize / 2);
			break;
		case LEFT_BOTTOM:
			mMarginLeft = 0;
			mMarginTop = mScreenHeight - mBallsize;
			break;
		case RIGHT_TOP:
			mMarginTop = 0;
			// Flush with the right side, for example 1080 - 84 = 996.
			mMarginLeft = mScreenWidth - mBallsize;
			mMarginRight = 0;
			break;
		case RIGHT_CENTER:
			mMarginTop = (mScreenHeight / 2) - (mBallsize / 2);
			mMarginLeft = mScreenWidth - mBallsize;
			mMarginRight = 0;
			break;
		case RIGHT_BOTTOM:
			mMarginTop = mScreenHeight - mBallsize;
			mMarginLeft = mScreenWidth - mBallsize;
			mMarginRight = 0;
			break;
		default:
			throw new RuntimeException("Params Error in position");
		}
	}

	/**
	 * 处理浮球拖动，点击，气泡菜单，浮球动态背景更新
	 * 任务
	 * @param event
	 * @see
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels the pending docking so the ball does not jump half off screen while held.
			this.ghostViewHandler.removeMessages(0);
			// Assumes the parent is a RelativeLayout. Its own parent's size then becomes the drag
			// bounds.
			RelativeLayout parentView = (RelativeLayout) this.getParent();
			if (parentView != null) {
				ViewGroup pparentView = (ViewGroup) parentView.getParent();
				mScreenWidth = pparentView.getWidth();
				mScreenHeight = pparentView.getHeight();
			}
			setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "hc_bubble_press"));
				mFirstX = (int) event.getRawX();
				mFirstY = (int) event.getRawY();
				mLastMarginLeft = mMarginLeft;
				mLastMarginTop = mMarginTop;
			break;

		case MotionEvent.ACTION_MOVE:
			// The offset is always measured from the touch-down point and added to the touch-down
			// margins, so the ball follows the finger without drift.
			int tmpLeft = (int) event.getRawX() - mFirstX;
			int tmpTop = (int) event.getRawY() - mFirstY;
				mMarginLeft = mLastMarginLeft + tmpLeft;
				mMarginTop = mLastMarginTop + tmpTop;
			// Keeps the ball fully inside the bounds. For example, with width 1080 and ball 84, a
			// left margin of 1050 becomes 996.
			if (mMarginLeft <= 0) {
				mMarginLeft = 0;
			} else if (mMarginLeft + mBallsize >= mScreenWidth) {
				mMarginLeft = mScreenWidth - mBallsize;
			}
			if (mMarginTop <= 0) {
				mMarginTop = 0;
			} else if (mMarginTop + mBallsize >= mScreenHeight) {
				mMarginTop = mScreenHeight - mBallsize;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
			params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
			this.setLayoutParams(params);
			// 判断是否隐藏
			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();
			// The hide zone is a square 80 dp wide around the bounds' centre, tested with raw
			// screen coordinates. At density 2 and width 1080, x must lie strictly between 460 and
			// 620.
			int littleGoodbye = SODensityUtil.dip2px(mContext, 40);
			int bigCenterX = mScreenWidth / 2 + littleGoodbye;
			int littleCenterX = mScreenWidth / 2 - littleGoodbye;
			int bigCenterY = mScreenHeight / 2 + littleGoodbye;
			int littleCenterY = mScreenHeight / 2 - littleGoodbye;
			if (mLastX > littleCenterX && mLastX < bigCenterX && mLastY > littleCenterY && mLastY < bigCenterY) {
				sayGoodbye();
			}
			/* 8 px are set as threshold for touch slop */
			if (Math.abs(mFirstX - mLastX) > 8 && Math.abs(mFirstY - mLastY) > 8) {
				if(mOnballMoveListener != null) {
					mOnballMoveListener.showTips();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
				mLastX = (int) event.getRawX();
				mLastY = (int) event.getRawY();
				// Movement under 8 px on both axes counts as a tap and opens the menu. Otherwise
				// the drag ends with an edge snap and a new 5 s docking timer.
				if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
					showBallMenu();
				} else {
					ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
					autoEdge();
				}
			if(null != mOnballMoveListener){
				mOnballMoveListener.hideTips();
			}
			break;
		}
		// Consuming every event keeps the down, move and up sequence coming to this view.
		return true;
	}

	/**
	 * Shows a toast, vibrates for 1 s and hides the parent container rather than the ball. A
	 * failure to get or use the vibrator is caught so the hide still runs.
	 */
	private void sayGoodbye() {
		if (isSay) {
			Toast.makeText(mContext, "下次再见，奴家会想你的！~", Toast.LENGTH_SHORT).show();
			Vibrator vibrator = null;
			try {
				vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			RelativeLayout pView = (RelativeLayout) getParent();
			pView.setVisibility(View.GONE);
			pView.clearFocus();
			pView.setFocusable(false);
			isSay = false;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler ghostViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 自动贴边
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MenuBallImageView.this
						.getLayoutParams();

				// 获取浮球控件当前的位置
				if (mMarginLeft <= mScreenWidth / 2) {
					mMarginLeft = 0 - mBallsize / 2;
				} else {
					int disRight = mScreenWidth - mBallsize - mMarginLeft;
					mMarginLeft = mScreenWidth - mBallsize / 2;
					mMarginRight = 0 - mBallsize / 2;
				}
				params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
				MenuBallImageView.this.setLayoutParams(params);
				// Restores the idle image after a press or menu.
				setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "hc_bubble_normal"));
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 浮球自动贴边处理
	 */
	public void autoEdge() {
		RelativeLayout pView = (RelativeLayout) MenuBallImageView.this.getParent();
		ViewGroup ppView = (ViewGroup) pView.getParent();
		if (ppView == null) {
			return;
		}
		mScreenWidth = ppView.getWidth();
		mScreenHeight = ppView.getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MenuBallImageView.this.getLayoutParams();
		if (mMarginLeft <= mScreenWidth / 2) {
			mMarginLeft = 0;
		} else {
			int disRight = mScreenWidth - mBallsize - mMarginLeft;
			mMarginLeft = mScreenWidth - mBallsize;
		}
		params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
		MenuBallImageView.this.setLayoutParams(params);
	}

	@SuppressLint("NewApi")
	private void showBallMenu() {
		// Taps do nothing until setMenuLayout has supplied a layout.
		if (mMenuLayout == null) {
			return;
		}
		// The popup is focusable and built lazily. The dismiss listener sets it back to null, so
		// each opening builds a new one.
		if (popupWindow == null) {
			// 气泡屏幕适配
			popupWindow = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(SOCommonUtil.getRes4Sty(mContext, "hc_pop_ball_anim_style"));
		}
			// The ball stays hidden while the menu is shown.
			mMenuBallImageView.setVisibility(View.GONE);
		// GhostView 通过设置其布局参数调整悬浮球位置
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
		// Snaps fully onto the nearer side so the menu's tip lines up with the ball.
		if (mMarginLeft <= mScreenWidth / 2) {
			mMarginLeft = 0;
		} else {
			mMarginLeft = mScreenWidth - mBallsize;
			mMarginRight = 0;
		}
		params.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);

		this.setLayoutParams(params);
		// 主气泡尖位置置
		int location[] = new int[2];
		this.getLocationOnScreen(location);
		SOLogUtil.e("HCSDK >>>>", location[0] + "," + location[1], HCUtils.isDebug);
		SOLogUtil.e("HCSDK >>>>", mMenuLayoutWidth + "," + this.getWidth(), HCUtils.isDebug);
		// Before its first layout the menu reports width 0, so the width passed to setMenuLayout
		// is used instead.
		int menuLayoutWidth = mMenuLayout.getWidth();
		if (this.mMenuLayout.getWidth() == 0) {
			// 菜单尚未测量时使用传入的宽度
			menuLayoutWidth = mMenuLayoutWidth;
		}
		SOLogUtil.e("HCSDK >>>>", menuLayoutWidth + "," + this.getWidth(), HCUtils.isDebug);
		// 布局
		int apiLevel = android.os.Build.VERSION.SDK_INT;

		// mutate gives these drawables their own state, so setting them as a background does not
		// change other users of the same resource.
		Drawable drawableLeft = getResources().getDrawable(SOCommonUtil.getRes4Dra(mContext, "hc_bubble_bg_left"))
				.mutate();
		Drawable drawableRight = getResources().getDrawable(SOCommonUtil.getRes4Dra(mContext, "hc_bubble_bg_right"))
				.mutate();

		if (mMarginLeft <= mScreenWidth / 2) {
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
			if (apiLevel < 16) {
				mMenuLayout.setBackgroundDrawable(drawableLeft);
			} else {
				mMenuLayout.setBackground(drawableLeft);
			}
			popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, location[0], location[1]);
		} else {
			if (apiLevel < 16) {
				mMenuLayout.setBackgroundDrawable(drawableRight);
			} else {
				mMenuLayout.setBackground(drawableRight);
			}
			popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			// On the right side the menu's right edge meets the bounds' right edge. For example,
			// 1080 - 300 = 780.
			popupWindow.showAtLocation(MenuBallImageView.this, Gravity.NO_GRAVITY, mScreenWidth - menuLayoutWidth,
					location[1]);
		}
		this.setBackgroundResource((SOCommonUtil.getRes4Mip(mContext, "hc_bubble_press")));
		// On dismiss the popup reference is cleared, the ball is shown again and docking is
		// rescheduled 5 s later, which also restores the normal image.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				MenuBallImageView.this.setBackgroundResource((SOCommonUtil.getRes4Mip(mContext, "hc_bubble_press")));
				popupWindow = null;
				ghostViewHandler.sendEmptyMessageDelayed(0, 5000);
				mMenuBallImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Fallback menu width in pixels, used while the layout has not been measured.
	 */
	protected int mMenuLayoutWidth;

	/**
	 * 设置气泡菜单布局，点击菜单时关闭气泡
	 * 
	 * @param mainAct
	 * @see
	 */
	public void setMenuLayout(LinearLayout mainAct, int width) {
		this.mMenuLayout = mainAct;
		mMenuLayoutWidth = width;
		mainAct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Any positive count shows the red badge, and the number itself is not drawn.
		if (mBadgeCount > 0) {
			mPaint.setColor(Color.RED);
		} else {
			mPaint.setColor(Color.TRANSPARENT);
		}
		mPaint.setAntiAlias(true);
		canvas.drawCircle(this.getWidth() - mRadius - 5, pointY + 5, mRadius, mPaint);
	}

	/**
	 * The new count takes effect at the next redraw.
	 */
	public void isShowBadge(int count) {
		mBadgeCount = count;
	}
}
