/*
 * A floating button pinned to the left or right screen edge inside a RelativeLayout, shown at full
 * size and then pulled mostly off screen 1500 ms after creation or after each re-show. Only a
 * strip as wide as the ball's height stays visible once it retracts. A touch whose raw position
 * moves less than 8 px between down and up counts as a tap. A tap on a retracted ball expands it
 * again; a tap on an expanded ball either retracts it or, on its edge-side strip, calls the
 * listener's onSwitch.
 */
package com.ixtano.hc.v;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * <p>切换账号或者游戏圆球</p>
 */
public class SwitchBall extends ImageView {

	private static final String TAG = SwitchBall.class.getSimpleName();

	public static final int LEFT = 1002;
	public static final int RIGHT = 1001;

	/** 1001:右 1002:左 */
	private int mLocation;
	/** 滑球高度百分比 */
	private float mPercent;
	/** 上下文句柄 */
	private Context mContext;
	/** 滑球点击监听器 */
	private OnSwitchBallClickListener mOnSwitchBallClickListener;

	/** 收起时间 */
	private long mRetractTime = 1500;
	/** 记录第一次点击时坐标x */
	private int mFirstX;
	/** 记录第一次点击时坐标y */
	private int mFirstY;
	/** 记录上次点击时坐标x */
	private int mLastX;
	/** 记录上次点击时坐标y */
	private int mLastY;

	/** 球宽度 */
	private int mBallWidthSize = 0;
	/** 球高度 */
	private int mBallHeightSize = 0;

	private int mMarginLeft = 0;
	private int mMarginTop = 0;
	private int mMarginRight = 0;

	/** 是否处于隐藏状态 */
	private boolean isHide;

	/** 屏幕高度宽度 */
	private int mScreenHeight, mScreenWidth;
	/** 屏幕尺寸信息 */
	private DisplayMetrics mMetrics;

	/**
	 * @param context 上下文句柄
	 * @param location 圆球位置: 1001：右 1002：左
	 * @param percent 高度百分比
	 * @param listener 点击监听器
	 */
	public SwitchBall(Context context, int location, float percent, OnSwitchBallClickListener listener) {
		super(context);
		mContext = context;
		mLocation = location;
		mOnSwitchBallClickListener = listener;
		// Clamps the height fraction: a negative value becomes 0 and 1 or more becomes 0.9, so 1.5
		// ends up as 0.9.
		if (percent < 0) {
			mPercent = 0f;
		} else if (percent >= 1) {
			mPercent = 0.9f;
		} else {
			mPercent = percent;
		}
		init();
	}

	/**
	 * Initialize
	 */
	private void init() {
		mBallWidthSize = SODensityUtil.dip2px(mContext, 104);
		mBallHeightSize = SODensityUtil.dip2px(mContext, 29);
		Log.d(TAG, "init: " + "mBallWidthSizeL" + mBallWidthSize + ", mBallHeightSize:" + mBallHeightSize);
		obtainScreenValue();
		initCoordinate();// 初始化坐标位置
		initPic();// 初始化图片
		initLocation();// 初始化UI布局
		initAnim();// 初始化动画
	}

	/**
	 * Init default coordinate info<br>
	 * 初始化坐标信息
	 */
	private void initCoordinate() {
		// 初始不处于隐藏状态
		isHide = false;
		int screenHeight = mScreenHeight;
		int maxHeight = screenHeight - mBallHeightSize;// 能够滑动的最大距离 (沿屏幕高度方向)
		int ballHeight = mBallHeightSize;// 滑球高度
		int marginTop;
		if (mPercent == 0) {
			// A zero fraction puts the ball 10 px from the top instead of at the screen's top
			// edge.
			marginTop = 10;
		} else {
			// With a 1920 px tall screen and a fraction of 0.5, the top margin is 960 px.
			marginTop = (int) (screenHeight * mPercent);
			this.mMarginTop = marginTop > maxHeight ? maxHeight : marginTop;
		}
		// 初始化属性
		if (RIGHT == mLocation) {
			this.mMarginTop = marginTop;// 顶部的坐标
			// Puts the ball's right edge on the screen's right edge: a 1080 px wide screen and a
			// 312 px ball give a left margin of 768.
			this.mMarginLeft = mScreenWidth - mBallWidthSize;
			this.mMarginRight = 0;
		} else {
			this.mMarginTop = marginTop;
			this.mMarginLeft = 0;
		}
	}

	/**
	 * 初始化图片<br>
	 * 切换账号按钮
	 */
	private void initPic() {
		// 设置左右边
		if (RIGHT == mLocation) {// 右侧
			this.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "menu_right"));
		} else {// 左侧
			this.setBackgroundResource(SOCommonUtil.getRes4Mip(mContext, "menu_left"));
		}
	}

	/**
	 * 初始化 图片位置
	 */
	private void initLocation() {
		// The handler casts getLayoutParams back to RelativeLayout.LayoutParams, so the view must
		// keep these params and live in a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBallWidthSize, mBallHeightSize);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
		this.setLayoutParams(lp);
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// 有消息发出,倒计时N秒后，收缩
		ghostViewHandler.sendEmptyMessageDelayed(0, mRetractTime);
	}

	/**
	 * 对图片的操作
	 */
	@SuppressWarnings("deprecation")
	private Handler ghostViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 is the only message sent to this handler; it moves the ball into its
			// retracted position.
			if (msg.what == 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) SwitchBall.this.getLayoutParams();
				// 收缩
				if (RIGHT == mLocation) {
					// With a 1080 px screen, a 312 px wide and 87 px tall ball, the left margin is
					// 993 and the right margin is -225, leaving 87 px on screen.
					mMarginLeft = mScreenWidth - mBallHeightSize;
					mMarginRight = 0 - (mBallWidthSize - mBallHeightSize);
				} else {
					// The same sizes give a left margin of -225, so only the right 87 px of the
					// ball stay visible.
					mMarginLeft = 0 - (mBallWidthSize - mBallHeightSize);
				}
				lp.setMargins(mMarginLeft, mMarginTop, mMarginRight, 0);
				SwitchBall.this.setLayoutParams(lp);
				// 是否隐藏
				isHide = true;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * <p>点击滑球触发的动作</p>
	 * @param lastX 记录上次点击时坐标x
	 * @param lastY 记录上次点击时坐标y
	 */
	public void onBallClick(int lastX, int lastY) {
		// Without a listener, taps do nothing, not even re-expanding a retracted ball.
		if (mOnSwitchBallClickListener != null) {
			// 滑球是否处于隐藏状态，默认否。
			if (isHide) {
				showBall();// 展现滑球
			} else { // 滑球展现中
				if (RIGHT == mLocation) {// 在右侧
					// With the sizes above, a tap left of x = 855 hits the inner part and retracts
					// the ball. The 87 px strip next to the edge switches instead.
					if (lastX < mScreenWidth - mBallWidthSize + mBallHeightSize) {// 小于总宽度-滑球宽度+滑球高度
						// A zero delay still goes through the message queue, so the ball retracts
						// after this touch event returns.
						ghostViewHandler.sendEmptyMessageDelayed(0, 0);// 隐藏滑球
					} else {
						swithAccount();// 切换账号
					}
				} else {// 在左侧
					// On the left side, a tap beyond x = 225 retracts the ball, and the strip
					// nearest the edge switches.
					if (lastX > mBallWidthSize - mBallHeightSize) { // 大于滑球宽度-滑球高度
						ghostViewHandler.sendEmptyMessageDelayed(0, 0);// 隐藏滑球
					} else {
						swithAccount();// 切换账号
					}
				}
			}
		}
	}

	/**
	 * 切换账号
	 */
	private void swithAccount() {
		Log.d(TAG, "switch account");
		mOnSwitchBallClickListener.onSwitch();// 告知外部：切换按钮被点击
	}

	/**
	 * 展现滑球
	 */
	private void showBall() {
		Log.d(TAG, "show ball");
		// Drops any pending retract before restarting the timer, so only one countdown runs at a
		// time.
		ghostViewHandler.removeMessages(0);
		initCoordinate();// 初始化坐标位置
		initAnim();// 初始化动画
		initLocation();// 初始化UI布局
	}

	/**
	 * <p>获取屏幕数据</p>
	 */
	private void obtainScreenValue() {
		// The screen size is read once, and later calls keep the first values.
		if (mScreenHeight == 0 || mScreenWidth == 0) {
			mMetrics = getResources().getDisplayMetrics();
			mScreenWidth = mMetrics.widthPixels;
			mScreenHeight = mMetrics.heightPixels;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFirstX = (int) event.getRawX();
			mFirstY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();
			// A movement of 8 px or more on either axis is treated as a drag and ignored.
			if (Math.abs(mFirstX - mLastX) < 8 && Math.abs(mFirstY - mLastY) < 8) {
				this.onBallClick(mLastX, mLastY);
			}
			break;
		default:;
		}
		// Consuming every event is what keeps ACTION_UP coming to this view after ACTION_DOWN.
		return true;
	}

	/**
	 * <p>切换账号按钮点击回调接口</p>
	 */
	public interface OnSwitchBallClickListener {

		/**
		 * 切换账号
		 */
		void onSwitch();
	}
}
