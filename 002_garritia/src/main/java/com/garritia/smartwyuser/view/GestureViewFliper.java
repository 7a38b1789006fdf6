/*
 * Turns a ViewFlipper into a swipeable carousel. A touch listener records where a finger goes down
 * and, when it lifts or the gesture is cancelled, handleTouch compares the two x positions. A
 * swipe of more than 70 px shows the previous or next child with direction-matched slide
 * animations and then restarts automatic flipping. A shorter movement counts as a tap and is
 * reported as a click on the displayed child. showNext and showPrevious are overridden so that
 * every switch through them also notifies the optional listener.
 */
package com.garritia.smartwyuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swipe direction comes from downX, which is written on ACTION_DOWN and read on ACTION_UP or
 * ACTION_CANCEL, so both events must reach the same listener.
 */
public class GestureViewFliper extends ViewFlipper {
	private static Logger logger = LoggerFactory.getLogger(GestureViewFliper.class);
    /**
     * Kept so that startFlipping and handleTouch can load animation resources later.
     */
    private Context mContext = null;
    private FlipperFacousChangedListener flipperFacousChangedListener = null;

    public GestureViewFliper(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GestureViewFliper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    /**
     * 初始化监听
     */
    private void init() {
    	
    	// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
    	// coming to this listener so that the matching ACTION_UP arrives.
    	setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	try {
            		logger.debug("onTouch() - e.x:{}, action:{}", event.getX(), event.getAction());
            		
            		switch (event.getAction()) {
            		case MotionEvent.ACTION_DOWN:
            			downX = (int) event.getX();
            			break;     
            		case MotionEvent.ACTION_UP:         //手指离开屏幕时触发
            			int uX = (int) event.getX();
                        handleTouch(downX, uX);
            			break;
            		// A cancelled gesture is still judged by its last x, so it can turn a page or
            		// count as a tap just like a normal lift.
            		case MotionEvent.ACTION_CANCEL:     //手势被取消时触发
            			int x = (int) event.getX();
            			
                        handleTouch(downX, x);
            			break;
            		}
				} catch (Exception e) {
					// Errors from handleTouch or listener callbacks are logged and swallowed, so
					// the event is still consumed.
					logger.error(e.getMessage(), e);
				}
            	
                return true;
            }
        });
    }

    @Override
    public void startFlipping() {
        super.startFlipping();
        // Runs after super.startFlipping, so automatic flips use these animations. This replaces
        // the swipe animations that handleTouch set just before it restarted flipping.
        this.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_come_in));
        this.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_get_out));
    }
    
    /**
     * Starts at 0, so an UP that arrives without a recorded DOWN is measured from x = 0.
     */
    int downX = 0;
    
    /**
     * Example: down at x 300 and up at 200 gives delt -100, which is below -70, so the next child
     * is shown. Up at 320 gives 20, which falls inside ±70, so it is reported as a click.
     */
    private void handleTouch(int dX, int uX)
    {
    	int delt = uX - dX;
        logger.debug("handleTouch() - delt:{},dX:{}, uX:{}", delt, dX, uX);
        
        if (delt > 70) {//上一个
            // Stopping first keeps the automatic flip timer from firing in the middle of the
            // manual change. Restarting afterwards resumes the timer from the new child.
            stopFlipping();    
            setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animation_left_in));
            setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animation_right_out));
            showPrevious();
            startFlipping();
            
        } else if (delt < -70) {//下一个 
            stopFlipping();
            setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animation_right_in));
            setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animation_left_out));
            showNext();
            startFlipping();
        }
        else
        {
        	if(flipperFacousChangedListener != null)
            {
        		// Any movement of 70 px or less either way is treated as a tap on the child
        		// currently shown.
        		flipperFacousChangedListener.onFliperClick(getDisplayedChild());
            }
        }
    }

    
    @Override
    public void showNext()
    {
    	super.showNext();
    	
    	if(flipperFacousChangedListener != null)
        {
    		flipperFacousChangedListener.onFliperChanged(getDisplayedChild());
        }
    }
    
	@Override
	public void showPrevious()
	{
		super.showPrevious();
		
		if(flipperFacousChangedListener != null)
        {
    		flipperFacousChangedListener.onFliperChanged(getDisplayedChild());
        }
	}
    
    
    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns
     * notifications off.
     */
    public void setOnFacousChangedListener(FlipperFacousChangedListener flipperFacousChangedListener)
    {
    	this.flipperFacousChangedListener = flipperFacousChangedListener;
    }
    
    /**
     * ViewFlipper切换监听
     */
    public interface FlipperFacousChangedListener
    {
    	/**
    	 * 切换时回调
    	 * @param activeIndex 当前显示的View索引，0基
    	 */
    	public void onFliperChanged(int activeIndex);
    	
    	/**
    	 * 点击事件
    	 * @param activeIndex 当前显示的View索引
    	 */
    	public void onFliperClick(int activeIndex);
    }
}
