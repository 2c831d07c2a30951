/*
 * A two-thumb range bar that turns touches into a low and a high position on a track and draws
 * them. Each position is kept two ways: in pixels as the thumb centers (mOffsetLow, mOffsetHigh),
 * and as a percentage from 0 to 100 (defaultScreenLow, defaultScreenHigh). The two are converted
 * through mDistance, the measured width minus one thumb width. onMeasure rebuilds the pixel
 * centers from the percentages, onTouchEvent moves the centers and writes the percentages back,
 * and onDraw paints the bar and reports the percentages. The listener gets onProgressBefore on
 * press, onProgressChanged from onDraw, and onProgressAfter on release.
 */
package com.zenlerix.money.mimi.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.money.mimi.R;

import java.math.BigDecimal;

/*
 * 该类自定义获滑动条bar,该滑动条包括low和high两个滑动块
 */
public class SeekBarPressure extends View {

    private static final String TAG = SeekBarPressure.class.getSimpleName(); //LOG TAG

    // 点击区域的标志，灰色不可点击区域，LOW值点击区域，HIGH值点击区域，LOW-HIGH区域，HIGH-最大值区域。
    private static final int CLICK_INVALID = 0, CLICK_ON_LOW = 1, CLICK_ON_HIGH = 2, CLICK_IN_LOW_AREA = 3, CLICK_IN_HIGH_AREA = 4;

    //点击区域的标志，在滑动条外部
    private static final int CLICK_OUT_AREA = 5;

    /**
     * An empty state set gives the thumb drawable its default look, and the pressed set below
     * gives its pressed look.
     */
    private static final int[] STATE_NORMAL = {};

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused,};

    //"背景图片"
    private Drawable notScrollBarBg, hasScrollBarBg;
    //游标图片
    private Drawable mThumbLow, mThumbHigh;
    /*
    mOffsetLow,mOffsetHigh:代表游标离父滑动条左边边界的距离
     */
    //滑动条的宽度和高度
    private int mScrollBarWidth, mScrollBarHeight;
    //游标的宽度和高度
    private int mThumbWidth, mThumbHeight;
    //游标距离置0位置的偏移量
    private double mOffsetLow = 0, mOffsetHigh = 0;
    //游标在滑动时需要移动的距离
    private int mDistance = 0;
    //游标距离组件顶部的距离，即：marginTop
    private int mThumbMarginTop = 30;

    private OnSeekBarChangeListener mBarChangeListener; //进度变化的监听器
    private int mFlag = CLICK_INVALID; //当前点击位置标识
    /**
     * Percentages kept across re-measures; onMeasure turns them back into pixel centers.
     */
    private double defaultScreenLow = 0, defaultScreenHigh = 100;
    /**
     * True after setProgressLow or setProgressHigh, which keeps onDraw from reporting to the
     * listener until the next press.
     */
    private boolean isEdit = false;


    public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();

        //初始化图片
        notScrollBarBg = res.getDrawable(R.drawable.seekbarpressure_bg_progress);
        hasScrollBarBg = res.getDrawable(R.drawable.seekbarpressure_bg_normal);
        mThumbLow = res.getDrawable(R.drawable.seekbarpressure_thumb);
        mThumbHigh = res.getDrawable(R.drawable.seekbarpressure_thumb);

        //初始化图片状态
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);

        //获取滑动条的宽度和高度
        mScrollBarWidth = notScrollBarBg.getIntrinsicWidth();
        mScrollBarHeight = notScrollBarBg.getIntrinsicHeight();

        //获取游标的宽度和高度
        mThumbWidth = mThumbLow.getIntrinsicWidth();
        mThumbHeight = mThumbLow.getIntrinsicHeight();
    }

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken straight from the spec size in every mode, so wrap_content gets the
        // full width the parent offers.
        int width = measureWidth(widthMeasureSpec);//获取视图的宽度
        mScrollBarWidth = width; //获得滑动条的长度

        //初始化移动距离
        mDistance = mScrollBarWidth - mThumbWidth;
        //初始化游标位置
        double x = width;
        double y = mThumbWidth / 2;
        mOffsetHigh = x - y;
        mOffsetLow = y;

        // Percent to pixel center, e.g. width 300 and thumb 40 give mDistance 260, and 25% gives
        // 65 + 20 = 85. The thumb half is integer division, so a 41 px thumb adds 20.
        mOffsetLow = SeekBarPressure.formatDouble(defaultScreenLow / 100 * mDistance) + mThumbWidth / 2;
        mOffsetHigh = SeekBarPressure.formatDouble(defaultScreenHigh / 100 * mDistance) + mThumbWidth / 2;

        //使用视图宽度和游标高度以及marginTop来计算视图高度
        int height = mThumbHeight + mThumbMarginTop + 2;
        setMeasuredDimension(width, height);
    }

    /**
     * 测量视图的宽度
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * 测量视图的高度
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int result = 100;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST: {
                //wrap_content
                break;
            }
            case MeasureSpec.EXACTLY: {
                //fill_parent or match_parent
                result = size;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paintIsScroll = new Paint();
        paintIsScroll.setTextAlign(Paint.Align.CENTER);
        paintIsScroll.setColor(Color.RED);
        paintIsScroll.setTextSize(20);
        //计算滑动条绘制位置的上下边界
        int scrollBarTop = mThumbHeight / 2 + mThumbMarginTop - mScrollBarHeight / 2;
        int scrollBarBtm = scrollBarTop + mScrollBarHeight;

        // The base track runs from half a thumb in from each edge, so a thumb centered at either
        // extreme sits on the track's end.
        notScrollBarBg.setBounds(mThumbWidth / 2, scrollBarTop, mScrollBarWidth - mThumbWidth / 2, scrollBarBtm);
        notScrollBarBg.draw(canvas);

        /*
        hasScrollBar即滑动部分的背景图
         */
        hasScrollBarBg.setBounds((int) mOffsetLow, scrollBarTop, (int) mOffsetHigh, scrollBarBtm);
        hasScrollBarBg.draw(canvas);

        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetLow + mThumbWidth / 2), mThumbHeight + mThumbMarginTop);
        mThumbLow.draw(canvas);

        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetHigh + mThumbWidth / 2), mThumbHeight + mThumbMarginTop);
        mThumbHigh.draw(canvas);

        //show offset
        double offsetLow = formatDouble((mOffsetLow - mThumbWidth / 2) * 100 / mDistance);
        double offsetHigh = formatDouble((mOffsetHigh - mThumbWidth / 2) * 100 / mDistance);

        // The labels are truncated to whole numbers. They are drawn with a baseline at y 15, above
        // the thumbs, which start at y 30, and centered a few pixels left of each thumb center.
        String lowStr = "" + (int) offsetLow;
        String highStr = "" + (int) offsetHigh;
        canvas.drawText(lowStr, (int) mOffsetLow - 2-2, 15, paintIsScroll);
        canvas.drawText(highStr, (int) mOffsetHigh-2, 15, paintIsScroll);

        // Runs on every redraw, including those from each touch move, so the listener sees a
        // stream of values during a drag.
        if (mBarChangeListener != null && !isEdit) {
            mBarChangeListener.onProgressChanged(this, offsetLow, offsetHigh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // isEdit is reset only when a listener is set, so with no listener a value set in code
            // stays unreported.
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }
            //计算点击区域
            mFlag = getAreaFlag(event);

            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);
            }
            else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);
            }
            else if (mFlag == CLICK_IN_LOW_AREA) { //在滑动区域
                mThumbLow.setState(STATE_PRESSED);

                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                }
                else if (event.getX() > mScrollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                }
                else {
                    mOffsetLow = formatDouble(event.getX());
                }
            }
            else if (mFlag == CLICK_IN_HIGH_AREA) { //在滑动区域
                // A tap in the high area starts past the midpoint, so the new high stays above the
                // low; only the right edge needs clamping.
                mThumbHigh.setState(STATE_PRESSED);

                if (event.getX() >= mScrollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                }
                else {
                    mOffsetHigh = formatDouble(event.getX());
                }
            }
            refresh();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) { //按下移动
            // Dragging the low thumb to the right end pushes both thumbs to the maximum. In
            // between, if low passes high, high is pushed along to the low value; e.g. low dragged
            // to 200 with high at 180 makes high 200.
            if (mFlag == CLICK_ON_LOW) {
                if (event.getX() < 0 || event.getX() <= mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2;
                }
                else if (event.getX() >= mScrollBarWidth - mThumbWidth / 2) {
                    mOffsetLow = mThumbWidth / 2 + mDistance;
                    mOffsetHigh = mOffsetLow;
                }
                else {
                    mOffsetLow = formatDouble(event.getX());
                    //消除游标交叉BUG
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        mOffsetHigh = (mOffsetLow <= mDistance + mThumbWidth / 2) ? mOffsetLow : mDistance + mThumbWidth / 2;
                    }
                }
            }
            else if (mFlag == CLICK_ON_HIGH) {
                // Dragging the high thumb to the left end collapses both thumbs to the minimum. In
                // between, if high drops below low, low is pulled down to the high value.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2;
                    mOffsetLow = mThumbWidth / 2;
                }
                else if (event.getX() > mScrollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                }
                else {
                    mOffsetHigh = formatDouble(event.getX());
                    //消除游标交叉BUG
                    if ((mOffsetHigh - mOffsetLow) <= 0) {
                        mOffsetLow = (mOffsetHigh >= mThumbWidth / 2) ? mOffsetHigh : mThumbWidth / 2;
                    }
                }
            }
            refresh();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) { //松开
            // Release clears the pressed look on both thumbs whichever one was touched.
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        // Keeps the touched positions as the stored percentages, which the next measure uses.
        defaultScreenLow = (mOffsetLow - mThumbWidth / 2) * 100 / mDistance;
        defaultScreenHigh = (mOffsetHigh - mThumbWidth / 2) * 100 / mDistance;
        // Returning true for every event keeps this view receiving the move and up events of the
        // gesture.
        return true;
    }

    /**
     * 点击区域的计算
     *
     * @param event
     * @return
     */
    public int getAreaFlag(MotionEvent event) {
        // Only touches within the thumbs' vertical band, from the top margin to the thumb bottom,
        // can select a thumb or an area.
        int top = mThumbMarginTop;
        int btm = top + mThumbHeight;

        //点在low滑块上
        if (event.getY() >= top && event.getY() <= btm //图片的高度位置
                && event.getX() >= mOffsetLow - mThumbWidth / 2
                && event.getX() <= mOffsetLow + mThumbWidth / 2) {
            return CLICK_ON_LOW;
        }
        //点在high滑块上
        else if (event.getY() >= top && event.getY() <= btm //图片的高度位置
                && event.getX() >= mOffsetHigh - mThumbWidth / 2
                && event.getX() <= mOffsetHigh + mThumbWidth / 2) {
            return CLICK_ON_HIGH;
        }
        //在LOW-HIGH区域
        else if (event.getY() >= top && event.getY() <= btm //图片的高度位置
                && ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2)
                || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))//在low左侧或low-high之间
                ) {
            return CLICK_IN_LOW_AREA;
        }
        //在HIGH-最大值区域
        else if (event.getY() >= top && event.getY() <= btm //图片的高度位置
                && ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - mThumbWidth / 2)
                || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScrollBarWidth))//在high-low中间值和high右侧之间
                ) {
            return CLICK_IN_HIGH_AREA;
        }
        //在滑块不可达区域
        else if (event.getX() >= 0 && event.getX() <= mScrollBarWidth && event.getY() >= top && event.getY() <= btm) {
            return CLICK_INVALID;
        }
        else {
            return CLICK_OUT_AREA;
        }
    }

    private void refresh() {
        invalidate();
    }

    /**
     * 设置Low值
     *
     * @param lowValue
     */
    public void setProgressLow(double lowValue) {
        // Takes a percentage and stores it, so the next onMeasure reproduces it. Before the first
        // measure mDistance is 0, so the center is set to half a thumb until measuring runs.
        defaultScreenLow = lowValue;
        mOffsetLow = SeekBarPressure.formatDouble(lowValue / 100 * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    /**
     * 设置high值
     *
     * @param highValue
     */
    public void setProgressHigh(double highValue) {
        // Mirrors setProgressLow for the high thumb, including the stored percentage and the
        // isEdit flag.
        defaultScreenHigh = highValue;
        mOffsetHigh = SeekBarPressure.formatDouble(highValue / 100 * mDistance) + mThumbWidth / 2;
        isEdit = true;
        refresh();
    }

    /**
     * 设置OnSeekBarChangeListener
     *
     * @param onSeekBarChangeListener
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * 格式化小数位数
     *
     * @param n
     * @return
     */
    public static double formatDouble(double n) {
        // Rounds half up to two decimals from the exact binary value of n, e.g. 65.125 becomes
        // 65.13.
        BigDecimal bd = new BigDecimal(n);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /*
     * 进度发生改变的监听器
     */
    public interface OnSeekBarChangeListener {

        /**
         * 进度就要发生改变之前
         */
        void onProgressBefore();

        /**
         * 进度变化时的回调方法
         *
         * @param bar
         * @param low
         * @param high
         */
        void onProgressChanged(SeekBarPressure bar, double low, double high);

        /**
         * 进度变化发生改变后
         */
        void onProgressAfter();
    }
}
