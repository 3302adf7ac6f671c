/*
 * Overlay FrameLayout that switches between a loading state and an error state. The constructors
 * read XML attributes in init(), then setUp() builds a progress bar, a loading image and a
 * vertical error panel of image, text and retry button, and adds them as children;
 * onFinishInflate() later looks for an optional custom loading view among the inflated children.
 * The loading type decides which of progress bar, image or custom view is revealed, and the image
 * modes start a chain of handler callbacks that stopAnimation() clears, also on detach. Callers
 * move between states with show(), hide(), showLoading(), hideLoading(), showError() and
 * hideError().
 */
package com.syrelia.mode.libs.v2.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.design.TintProgressBar;

public class ProgressView extends FrameLayout {

    /**
     * Loading types, matched against the pvLoadingType attribute and setLoadingType(): progress
     * bar and image together, image only, progress bar only, or a custom view.
     */
    public static final int LOADING_BOTH = 0;
    public static final int LOADING_IMAGE = 1;
    public static final int LOADING_PROGRESS = 2;

    public static final int LOADING_CUSTOM = 3;

    /**
     * Values of the pvState attribute compared in setUp(); any other value leaves the children at
     * their default visibility.
     */
    private static final int STATE_IDLE = 2951;
    private static final int STATE_LOADING = 9472;

    /**
     * Default button label set in setUp(), replaceable with setButtonText().
     */
    private static final String RETRY = "Retry";

    private TintProgressBar mProgressBar;
    private ImageView mImageView;

    private LinearLayout mErrorView;
    private AppCompatTextView mTextView;
    private AppCompatImageView mErrorImage;
    private AppCompatButton mButton;

    private OnButtonClickListener mOnButtonClickListener;

    /**
     * Defaults to loading, so without pvState the view starts with the loading children shown per
     * type and the error panel hidden.
     */
    private int mInitialState = STATE_LOADING;
    private int mPadding16dp;

    /**
     * Sentinels: -1 means no size, gravity or custom view id was given, and Integer.MAX_VALUE
     * means no colour or background resource, in which case setUp() keeps the default (black for
     * the error text).
     */
    private int mCustomViewId = -1;
    private int mProgressTint = Integer.MAX_VALUE;
    private int mProgressSize = -1;
    private int mProgressGravity = -1;

    private int mErrorGravity = -1;
    private int mErrorTextColor = Integer.MAX_VALUE;

    private int mButtonTextColor = Integer.MAX_VALUE;
    private int mButtonBackground = Integer.MAX_VALUE;

    private boolean mButtonOnTop = false;

    private int mImageWidth = -1;
    private int mImageHeight = -1;

    private int mLoadingType = LOADING_BOTH;

    private View mCustomView;

    /**
     * Created in setUp() on the looper of the thread that builds the view; it carries only the
     * animation callbacks, which stopAnimation() removes all at once.
     */
    private Handler mHandler;

    //Animation
    private Runnable mStartAnimation = new Runnable() {
        @Override
        public void run() {
            // Each animation runnable only schedules the next one 700 ms later: start leads to
            // center, then right, left, center again, so once started the cycle keeps one callback
            // pending until stopAnimation().
            mHandler.postDelayed(mCenterAnimation, 700);
        }
    };

    private Runnable mLeftAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mCenterAnimation, 700);

        }
    };

    private Runnable mCenterAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRightAnimation, 700);

        }
    };

    private Runnable mRightAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mLeftAnimation, 700);

        }
    };

    public ProgressView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads only the attributes that are present, and with a null set, as from the one-argument
     * constructor, every default stays; setUp() must run afterwards because it sizes, tints and
     * orders the children from these fields.
     */
    public void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.ProgressView);
            if (a.hasValue(R.styleable.ProgressView_pvState))
                mInitialState = a.getInt(R.styleable.ProgressView_pvState, -1);

            if (a.hasValue(R.styleable.ProgressView_pvImageWidth))
                mImageWidth = a.getDimensionPixelSize(R.styleable.ProgressView_pvImageWidth, -1);

            if (a.hasValue(R.styleable.ProgressView_pvImageHeight))
                mImageHeight = a.getDimensionPixelSize(R.styleable.ProgressView_pvImageHeight, -1);

            if (a.hasValue(R.styleable.ProgressView_pvLoadingType))
                mLoadingType = a.getInt(R.styleable.ProgressView_pvLoadingType, LOADING_BOTH);

            if (a.hasValue(R.styleable.ProgressView_pvCustomView))
                mCustomViewId = a.getResourceId(R.styleable.ProgressView_pvCustomView, -1);

            if (a.hasValue(R.styleable.ProgressView_pvProgressSize))
                mProgressSize = a.getDimensionPixelSize(R.styleable.ProgressView_pvProgressSize, -1);

            if (a.hasValue(R.styleable.ProgressView_pvProgressGravity))
                mProgressGravity = a.getInt(R.styleable.ProgressView_pvProgressGravity, Gravity.NO_GRAVITY);

            if (a.hasValue(R.styleable.ProgressView_pvErrorGravity))
                mErrorGravity = a.getInt(R.styleable.ProgressView_pvErrorGravity, Gravity.NO_GRAVITY);

            // Colours and the button background are read unconditionally, with Integer.MAX_VALUE
            // as the fallback that setUp() treats as unset.
            mProgressTint = a.getColor(R.styleable.ProgressView_pvTint, Integer.MAX_VALUE);
            mErrorTextColor = a.getColor(R.styleable.ProgressView_pvErrorTextColor, Integer.MAX_VALUE);

            mButtonTextColor = a.getColor(R.styleable.ProgressView_pvButtonTextColor, Integer.MAX_VALUE);
            mButtonBackground = a.getResourceId(R.styleable.ProgressView_pvButtonBackground, Integer.MAX_VALUE);
            if (a.hasValue(R.styleable.ProgressView_pvButtonOnTop))
                mButtonOnTop = a.getBoolean(R.styleable.ProgressView_pvButtonOnTop, false);
            a.recycle();
        }
        setUp();
    }

    public void setUp() {
        mHandler = new Handler();
        mPadding16dp = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_large_16dp);
        //Initialize image
        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);

        //Initialize Progress View
        mProgressBar = new TintProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        if (mProgressTint != Integer.MAX_VALUE)
            mProgressBar.setTintColor(mProgressTint);

        //Initialize Text View
        mTextView = new AppCompatTextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(mErrorTextColor != Integer.MAX_VALUE ? mErrorTextColor : Color.BLACK);

        mErrorImage = new AppCompatImageView(getContext());
        // The 16dp gap goes on the side of the image that faces the text: top padding when the
        // button comes first and the image last, bottom padding when the image comes first.
        mErrorImage.setPadding(0, mButtonOnTop ? mPadding16dp : 0, 0, mButtonOnTop ? 0 : mPadding16dp);

        //Initialize Button
        mButton = new AppCompatButton(getContext());
        mButton.setText(RETRY);
        if (mButtonTextColor != Integer.MAX_VALUE) mButton.setTextColor(mButtonTextColor);
        if (mButtonBackground != Integer.MAX_VALUE) mButton.setBackgroundResource(mButtonBackground);

        //Initialize Error View
        mErrorView = new LinearLayout(getContext());
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);
        // Child order sets the stacking: button, text, image when pvButtonOnTop is true, else
        // image, text, button; setButtonOnTop(), addViewInErrorAtIndex() and resetErrorView() rely
        // on these three being the built-in children.
        if (mButtonOnTop) {
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mErrorImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            mErrorView.addView(mErrorImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        mErrorView.setVisibility(GONE);

        //Set Layout Params
        addView(mProgressBar, new FrameLayout.LayoutParams(mProgressSize != -1 ? mProgressSize : LayoutParams.WRAP_CONTENT, mProgressSize != -1 ? mProgressSize : LayoutParams.WRAP_CONTENT, mProgressGravity != -1 ? mProgressGravity : Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // The image is centred and wraps its content unless pvImageWidth or pvImageHeight gives a
        // pixel size for that side.
        addView(mImageView, new FrameLayout.LayoutParams(mImageWidth == -1 ? LayoutParams.WRAP_CONTENT : mImageWidth, mImageHeight == -1 ? LayoutParams.WRAP_CONTENT : mImageHeight, Gravity.CENTER));
        // The error panel spans the full width and is centred unless pvErrorGravity says
        // otherwise.
        addView(mErrorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mErrorGravity != -1 ? mErrorGravity : Gravity.CENTER));

        // Being clickable, the overlay takes the touches that land on it, so views beneath it do
        // not receive them.
        setClickable(true);

        //Initial values
        if (mInitialState == STATE_LOADING) {
            hideError();
            showLoading();
        } else if (mInitialState == STATE_IDLE) {
            // An idle start hides the loading children and shows the error panel with fixed
            // placeholder text until showError() sets a message.
            hideLoading();
            showError("place text here");
        }
    }

    public void setUpLoading() {
        // Runs after inflation, so the XML children declared inside this view exist; the first
        // child whose id matches pvCustomView replaces any custom view set earlier.
        if (mCustomViewId > -1) {
            for (int x = 0; x < getChildCount(); x++) {
                if (getChildAt(x).getId() == mCustomViewId) {
                    mCustomView = getChildAt(x);
                    break;
                }
            }
        }

        // These branches only hide what the type excludes, and only the image type starts the
        // animation; LOADING_BOTH leaves the children as setUp() left them.
        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (mCustomView != null)
                mCustomView.setVisibility(View.VISIBLE);
        }

        if (mLoadingType == LOADING_PROGRESS) {
            mImageView.setVisibility(View.GONE);
            if (mCustomView != null)
                mCustomView.setVisibility(View.GONE);
        }

        if (mLoadingType == LOADING_IMAGE) {
            mProgressBar.setVisibility(View.GONE);
            if (mCustomView != null)
                mCustomView.setVisibility(View.GONE);
            startAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation stopped on detach runs again while the loading image is shown.
        if (mImageView.getVisibility() == View.VISIBLE) {
            // Clearing first leaves a single callback cycle running after the restart.
            stopAnimation();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the handler on detach keeps the self-rescheduling chain from running while the
        // view is off screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void setCustomView(View view) {
        this.mCustomView = view;
    }

    /**
     * Each call replaces the button's click listener; the stored listener is read when the click
     * happens, so it must be non-null by then.
     */
    public void setOnButtonClick(OnButtonClickListener onButtonClick) {
        this.mOnButtonClickListener = onButtonClick;
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onButtonClick(ProgressView.this);
            }
        });
    }

    //Animations

    public void startAnimation() {
        // Posts the first step without delay; calling it while a cycle runs adds a second cycle,
        // which is why the restarting callers call stopAnimation() first.
        mHandler.post(mStartAnimation);
    }

    public void stopAnimation() {
        // A null token removes every pending callback and message on mHandler, so whichever
        // animation step is queued is dropped.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setLoadingType(int type) {
        // Unlike showLoading(), each branch sets the progress bar, image and custom view
        // explicitly and restarts the animation only for the image types, so the type can change
        // while loading is visible; an unknown type only updates the field.
        this.mLoadingType = type;

        if (mLoadingType == LOADING_PROGRESS) {
            mProgressBar.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            if (mCustomView != null) mCustomView.setVisibility(View.GONE);
            stopAnimation();
        }

        if (mLoadingType == LOADING_IMAGE) {
            mProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(View.GONE);
            stopAnimation();
            startAnimation();
        }

        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (mCustomView != null) mCustomView.setVisibility(View.VISIBLE);
            stopAnimation();
        }

        if (mLoadingType == LOADING_BOTH) {
            mImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(View.GONE);
            stopAnimation();
            startAnimation();
        }
    }

    /**
     * The root is made visible, the loading children are revealed per type, and the error panel is
     * hidden.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        showLoading();
        hideError();
    }

    public void hide() {
        // hideLoading() also stops the animation, so a hidden view keeps no callbacks queued.
        setVisibility(View.GONE);
        hideLoading();
        hideError();
    }

    public void showLoading() {
        // The checks overlap for LOADING_BOTH, which reveals both the bar and the image; children
        // the type excludes are not hidden here, only by setLoadingType() or setUpLoading().
        if (mLoadingType == LOADING_BOTH || mLoadingType == LOADING_PROGRESS) {
            mProgressBar.setVisibility(View.VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(View.GONE);
        }

        if (mLoadingType == LOADING_BOTH || mLoadingType == LOADING_IMAGE) {
            mImageView.setVisibility(View.VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(View.GONE);
            startAnimation();
        }

        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            if (mCustomView != null) mCustomView.setVisibility(View.VISIBLE);
            stopAnimation();
        }
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        if (mCustomView != null) mCustomView.setVisibility(View.GONE);
        stopAnimation();
    }

    public void showError(String message) {
        mErrorView.setVisibility(View.VISIBLE);
        // Resource id 0 clears any image left by the two-argument overload.
        mErrorImage.setImageResource(0);
        mTextView.setText(message);
    }

    public void showError(String message, int imageId) {
        mErrorView.setVisibility(View.VISIBLE);
        mErrorImage.setImageResource(imageId);
        mTextView.setText(message);
    }

    public void hideError() {
        mErrorView.setVisibility(GONE);
    }

    public void showButton() {
        mButton.setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        mButton.setVisibility(GONE);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void setButtonText(int textId) {
        mButton.setText(textId);
    }

    public void setButtonIcon(int iconId) {
        Drawable icon = ContextCompat.getDrawable(getContext(), iconId);
        mButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // The icon sits above the text, and setPadding replaces all four paddings, leaving only
        // 16dp at the top.
        mButton.setPadding(0, mPadding16dp, 0, 0);
    }

    public AppCompatButton getButton() {
        return mButton;
    }

    public void setButtonOnTop(boolean onTop) {
        // The button counts as on top only when it is the first child of the error panel, whatever
        // extra view was added.
        boolean buttonOnTop = mErrorView.getChildAt(0) == mButton;
        if (onTop && !buttonOnTop) {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        } else if (!onTop) {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int fetchAccentColor() {
        TypedValue typedValue = new TypedValue();

        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }

    public interface OnButtonClickListener {

        void onButtonClick(ProgressView progressView);

    }

    /*
     * The error view holds the error image, the text and the button;
     * only one extra view can be added to it at a given position.
     * */

    public void addViewInErrorAtIndex(View view, int index) {
        // With the three built-in children the count is 3 and the add goes through; once a fourth
        // exists every further add throws.
        if (mErrorView.getChildCount() > 3)
            throw new IllegalStateException("One Child only can be added to the error view at a certain position");
        mErrorView.addView(view, index);
    }

    public void removeViewFromErrorAtIndex(int index) {
        // The index counts the built-in image, text and button too, so it can remove those as
        // well.
        mErrorView.removeViewAt(index);
    }

    public void resetErrorView() {
        // Removes only the first child that is not one of the three built-in views and stops,
        // matching the one extra view addViewInErrorAtIndex() allows.
        for (int x = 0; x < mErrorView.getChildCount(); x++) {
            View view = mErrorView.getChildAt(x);
            if (view != mErrorImage && view != mTextView && view != mButton) {
                mErrorView.removeViewAt(x);
                break;
            }
        }
    }

}
