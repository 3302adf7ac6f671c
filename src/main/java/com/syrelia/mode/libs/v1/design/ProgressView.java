/*
 * A FrameLayout that stacks a loading indicator and an error panel and switches between them.
 * setUp builds a progress bar, an image and an error panel (a message plus a retry button) from
 * the XML attributes that init parses. It adds them as children, then shows either loading or the
 * error according to the initial state. The loading type decides which of the progress bar, the
 * image or a caller's custom view the show and set methods make visible. A Handler owned by the
 * view runs a chain of self-reposting runnables while the image is in use; stopAnimation clears
 * every pending post, and attaching or detaching the view restarts or stops that chain.
 */
package com.syrelia.mode.libs.v1.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrelia.mode.R;

public class ProgressView extends FrameLayout {
    // custom view states
    private final static int STATE_LOADING = 9472;
    /**
     * Both states are matched against the pvState attribute in setUp; any other value leaves the
     * children with their default visibility and the error panel hidden.
     */
    private final static int STATE_IDLE = 2951;

    // Centre-ed loading types
    public final static int LOADING_BOTH = 0;
    /**
     * Each type picks which centre views show: BOTH shows the progress bar and the image, IMAGE
     * and PROGRESS show just one, and CUSTOM shows only mCustomView. showLoading and
     * setLoadingType test these values one by one.
     */
    public final static int LOADING_IMAGE = 1;
    public final static int LOADING_PROGRESS = 2;
    public final static int LOADING_CUSTOM = 3;

    // views
    private Handler mHandler;
    private ImageView mImageView;
    private TintProgressBar mProgressBar;
    private AppCompatTextView mTextView;
    private AppCompatButton mButton;
    private LinearLayout mErrorView;

    // attributes
    private int mInitialState; // shown on the first use of the view
    /**
     * -1 means no custom view id; otherwise setUpLoading looks for a child with this id after
     * inflation.
     */
    private int mCustomViewId; // custom view to use
    /**
     * Colour fields and mButtonBackground use Integer.MAX_VALUE as the "not set" marker, while the
     * size and gravity fields use -1; setUp only applies a value that differs from its marker.
     */
    private int mProgressTint; // the color state for the progress bar (view)
    private int mProgressSize; // the size of the progress view
    private int mProgressGravity; // the gravity of the progress view
    private int mErrorGravity; // the gravity of the error view
    private int mErrorTextColor; // the tint color for the error text
    private int mButtonTextColor; // the tint color for the button text
    private int mButtonBackground; // the background resource for the button
    private boolean mButtonOnTop; // place the button above the error message instead of below it
    private int mImageWidth; // the width of the image
    private int mImageHeight; // the height of the image
    private int mLoadingType; // the type of loading to display, see the above states
    private View mCustomView; // the view to be used as custom loading indicator

    private OnButtonClickListener mOnButtonClickListener;

    public ProgressView(Context context) {
        super(context);

        // Defaults before parsing: loading is shown first, there is no custom view and no tint,
        // sizes and gravities are left to setUp's fallbacks, and the loading type is BOTH. The
        // three constructors assign the same values, so a change here must be repeated in each.
        mInitialState = STATE_LOADING;
        mCustomViewId = -1;
        mProgressTint = Integer.MAX_VALUE;
        mProgressSize = -1;
        mProgressGravity = -1;
        mErrorGravity = -1;
        mErrorTextColor = Integer.MAX_VALUE;
        mButtonTextColor = Integer.MAX_VALUE;
        mButtonBackground = Integer.MAX_VALUE;
        mButtonOnTop = false;
        mImageWidth = -1;
        mImageHeight = -1;
        mLoadingType = LOADING_BOTH;

        // With no attributes, init skips parsing and goes straight to building the children.
        init(null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mInitialState = STATE_LOADING;
        mCustomViewId = -1;
        mProgressTint = Integer.MAX_VALUE;
        mProgressSize = -1;
        mProgressGravity = -1;
        mErrorGravity = -1;
        mErrorTextColor = Integer.MAX_VALUE;
        mButtonTextColor = Integer.MAX_VALUE;
        mButtonBackground = Integer.MAX_VALUE;
        mButtonOnTop = false;
        mImageWidth = -1;
        mImageHeight = -1;
        mLoadingType = LOADING_BOTH;

        init(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInitialState = STATE_LOADING;
        mCustomViewId = -1;
        mProgressTint = Integer.MAX_VALUE;
        mProgressSize = -1;
        mProgressGravity = -1;
        mErrorGravity = -1;
        mErrorTextColor = Integer.MAX_VALUE;
        mButtonTextColor = Integer.MAX_VALUE;
        mButtonBackground = Integer.MAX_VALUE;
        mButtonOnTop = false;
        mImageWidth = -1;
        mImageHeight = -1;
        mLoadingType = LOADING_BOTH;

        init(attrs);
    }

    /**
     * Each attribute overrides its default only when it is present in XML, so a missing attribute
     * keeps the constructor's value. The children are then built by setUp, so this must run only
     * once per view, because setUp adds a new set of children each time.
     */
    public void init(AttributeSet attrs) {
        // get attributes
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);

            // parse the attributes

            if(a.hasValue(R.styleable.ProgressView_pvState)) { mInitialState = a.getInt(R.styleable.ProgressView_pvState, -1); }
            if(a.hasValue(R.styleable.ProgressView_pvImageWidth)) { mImageWidth = a.getDimensionPixelSize(R.styleable.ProgressView_pvImageWidth, -1); }
            if(a.hasValue(R.styleable.ProgressView_pvImageHeight)) { mImageHeight = a.getDimensionPixelSize(R.styleable.ProgressView_pvImageHeight, -1); }
            if(a.hasValue(R.styleable.ProgressView_pvLoadingType)) { mLoadingType = a.getInt(R.styleable.ProgressView_pvLoadingType, 0); }
            if(a.hasValue(R.styleable.ProgressView_pvCustomView)) { mCustomViewId = a.getResourceId(R.styleable.ProgressView_pvCustomView, -1); }
            if(a.hasValue(R.styleable.ProgressView_pvProgressSize)) { mProgressSize = a.getDimensionPixelSize(R.styleable.ProgressView_pvProgressSize, -1); }
            if(a.hasValue(R.styleable.ProgressView_pvProgressGravity)) { mProgressGravity = a.getInt(R.styleable.ProgressView_pvProgressGravity, 0); }
            if(a.hasValue(R.styleable.ProgressView_pvErrorGravity)) { mErrorGravity = a.getInt(R.styleable.ProgressView_pvErrorGravity, 0); }
            if(a.hasValue(R.styleable.ProgressView_pvTint)) { mProgressTint = a.getColor(R.styleable.ProgressView_pvTint, Integer.MAX_VALUE); }
            if(a.hasValue(R.styleable.ProgressView_pvErrorTextColor)) { mErrorTextColor = a.getColor(R.styleable.ProgressView_pvErrorTextColor, Integer.MAX_VALUE); }
            if(a.hasValue(R.styleable.ProgressView_pvButtonTextColor)) { mButtonTextColor = a.getColor(R.styleable.ProgressView_pvButtonTextColor, Integer.MAX_VALUE); }
            if(a.hasValue(R.styleable.ProgressView_pvButtonBackground)) { mButtonBackground = a.getResourceId(R.styleable.ProgressView_pvButtonBackground, Integer.MAX_VALUE); }
            if(a.hasValue(R.styleable.ProgressView_pvButtonOnTop)) { mButtonOnTop = a.getBoolean(R.styleable.ProgressView_pvButtonOnTop, false); }

            // Recycling returns the TypedArray to the system pool, so it must not be read after
            // this point.
            a.recycle();
        }

        // prepare the views
        setUp();
    }

    /**
     * Builds every child from the current fields, so the attributes must be parsed before it runs.
     * Children are added in the order progress bar, image, error panel, and any XML children come
     * after them, so in this FrameLayout they draw on top.
     */
    public void setUp() {

        // The Handler binds to the looper of the thread that creates the view, so every animation
        // post runs on that thread.
        mHandler = new Handler();

        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);

        // The tint is applied only when pvTint was set.
        mProgressBar = new TintProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        if(mProgressTint != Integer.MAX_VALUE) {
            mProgressBar.setTintColor(mProgressTint);
        }

        mTextView = new AppCompatTextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        // The error text falls back to black when no pvErrorTextColor was given.
        mTextView.setTextColor(mErrorTextColor != Integer.MAX_VALUE ? mErrorTextColor : Color.BLACK);

        mButton = new AppCompatButton(getContext());
        // The button starts with the fixed "Retry" label; setButtonText replaces it.
        mButton.setText(RETRY);
        if(mButtonTextColor != Integer.MAX_VALUE) { mButton.setTextColor(mButtonTextColor); }
        if(mButtonBackground != Integer.MAX_VALUE) { mButton.setBackgroundResource(mButtonBackground); }

        mErrorView = new LinearLayout(getContext());
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);

        // pvButtonOnTop decides the child order inside the vertical error panel; setButtonOnTop
        // can reorder it later.
        if(mButtonOnTop) {
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The error panel starts hidden. The progress bar, added next, is sized square by
        // pvProgressSize and placed top-centre unless pvProgressGravity is set.
        mErrorView.setVisibility(GONE);

        // place views
        addView(mProgressBar, new LayoutParams(mProgressSize != -1 ? mProgressSize : ViewGroup.LayoutParams.WRAP_CONTENT, mProgressSize != -1 ? mProgressSize : ViewGroup.LayoutParams.WRAP_CONTENT, mProgressGravity != -1 ? mProgressGravity : Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        // With no pvImageWidth or pvImageHeight the image wraps its content, and its gravity is
        // always centre.
        addView(mImageView, new LayoutParams(mImageWidth == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImageWidth, mImageHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImageHeight, Gravity.CENTER));
        // The error panel takes the full width with its content centred; pvErrorGravity places the
        // panel itself, defaulting to centre.
        addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mErrorGravity != -1 ? mErrorGravity : Gravity.CENTER));

        // default view state
        setClickable(true);

        // show the initial state of the view
        if(mInitialState == STATE_LOADING) { // initial state
            // Loading state: the panel is hidden, then the views chosen by mLoadingType are shown,
            // since the loading type is already parsed at this point.
            hideError();
            showLoading();
        } else if(mInitialState == STATE_IDLE) {
            // The idle start shows the error panel with a placeholder message that callers replace
            // through showError.
            hideLoading();
            showError("place text here");
        }

    }

    /**
     * Runs from onFinishInflate, once the XML children exist, to find the custom view and hide the
     * centre views that the loading type does not use. LOADING_BOTH has no branch here, so it
     * leaves setUp's visibility as it is.
     */
    public void setUpLoading() {
        // collect the custom view if it is declared in xml
        if(mCustomViewId > -1)
        for(int i = 0; i < getChildCount(); i++) {
            // The first child with a matching id wins; a missing id leaves mCustomView null, which
            // is why every later use checks for null.
            if(getChildAt(i).getId() == mCustomViewId)
            { mCustomView = getChildAt(i); break; }
        }

        // manage custom views and loading type
        if(mLoadingType == LOADING_CUSTOM) { // ~: show the custom view and hide all else
            mImageView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            if(mCustomView != null)
            mCustomView.setVisibility(VISIBLE);
        }

        // The progress bar is left as setUp or the initial state made it.
        if(mLoadingType == LOADING_PROGRESS) { // ~: show progress bar and hide all else
            mImageView.setVisibility(GONE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
        }

        if(mLoadingType == LOADING_IMAGE) { // ~: show image view and hide all else
            mProgressBar.setVisibility(GONE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
            // Only the image type starts the runnable chain here.
            startAnimation();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only views inflated from XML get this call; instances created in code never reach
        // setUpLoading, so they find no custom view by id.
        setUpLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation stopped on detach runs again while the loading image is shown.
        if(mImageView.getVisibility() == VISIBLE) {
            // Stopping first clears any pending post, so only one chain runs after the restart.
            stopAnimation();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the Handler before detaching keeps posted runnables from running for a view
        // that is no longer in a window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the view; it is not added as a child, and its visibility is set by the next call
     * to showLoading, hideLoading or setLoadingType.
     */
    public void setCustomView(View view) {
        this.mCustomView = view;
    }

    /**
     * The click is routed through the stored field, so calling this again just swaps the listener
     * that the button reports to.
     */
    public void setOnButtonClick(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onButtonClick(ProgressView.this);
            }
        });
    }

    /**
     * The runnables form a cycle every 700 ms: start, then centre, right, left, and back to
     * centre. They only re-post themselves and change no view. The loop keeps running until
     * stopAnimation is called or the view leaves its window.
     */
    private Runnable mStartAnimation = new Runnable() {
        @Override
        public void run() {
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

    /**
     * Adds a new chain without removing one already running, so code that restarts the chain calls
     * stopAnimation first, as setLoadingType and onAttachedToWindow do.
     */
    public void startAnimation() {
        mHandler.post(mStartAnimation);
    }

    public void stopAnimation() {
        // A null token removes every callback and message on this Handler, ending all running
        // chains at once.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike setUpLoading, each branch sets every centre view explicitly, so the result does not
     * depend on the earlier state. Types that include the image restart the chain and the others
     * stop it; a value outside the four constants is stored but changes no view.
     */
    public void setLoadingType(int type) {
        this.mLoadingType = type;

        // manage the centre view in different types
        if(mLoadingType == LOADING_PROGRESS) {
            mProgressBar.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
        }

        if(mLoadingType == LOADING_IMAGE) {
            mProgressBar.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
            startAnimation();
        }

        if(mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            if(mCustomView != null) mCustomView.setVisibility(VISIBLE);
            stopAnimation();
        }

        if(mLoadingType == LOADING_BOTH) {
            mImageView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
            startAnimation();
        }

    }

    /**
     * Makes the whole view visible and returns it to the loading look, hiding any error.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        showLoading();
        hideError();
    }

    /**
     * Hiding the loading views as well stops the animation chain while the view is gone.
     */
    public void hide() {
        this.setVisibility(GONE);
        hideLoading();
        hideError();
    }

    /**
     * The blocks are tested in turn, so LOADING_BOTH passes the first two and shows both views.
     * Views not named by the type keep their current visibility; for example, LOADING_PROGRESS
     * does not hide an image shown earlier.
     */
    public void showLoading() {
        // show progress bar/view
        if(mLoadingType == LOADING_BOTH || mLoadingType == LOADING_PROGRESS) {
            mProgressBar.setVisibility(VISIBLE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
        }

        // show the image view
        if(mLoadingType == LOADING_BOTH || mLoadingType == LOADING_IMAGE) {
            mImageView.setVisibility(VISIBLE);
            if(mCustomView != null) mCustomView.setVisibility(GONE);
            startAnimation();
        }

        // show the custom view
        if(mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            if(mCustomView != null) mCustomView.setVisibility(VISIBLE);
            stopAnimation();
        }
    }

    /**
     * Hides every centre view and stops the chain; the error panel is left as it is.
     */
    public void hideLoading() {
        mProgressBar.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        if(mCustomView != null) mCustomView.setVisibility(GONE);
        stopAnimation();
    }

    /**
     * Only shows the panel and leaves the loading views as they are, so callers pair it with
     * hideLoading, as setUp does.
     */
    public void showError(String message) {
        mErrorView.setVisibility(VISIBLE);
        mTextView.setText(message);
    }

    public void hideError() {
        mErrorView.setVisibility(GONE);
    }

    public void showButton() {
        mButton.setVisibility(VISIBLE);
    }

    public void hideButton() {
        mButton.setVisibility(GONE);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void setButtonText(int stringId) {
        mButton.setText(stringId);
    }

    /**
     * The icon sits above the button's text, and the padding call replaces all four sides with a
     * single top inset taken from the padding_large_16dp dimension.
     */
    public void setButtonIcon(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        mButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mButton.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.padding_large_16dp), 0, 0);
    }

    public AppCompatButton getButton() {
        return mButton;
    }

    /**
     * The button is child 0 when it is on top and the last child otherwise. Moving it to the
     * bottom always removes it and adds it again at the end, which leaves the order unchanged if
     * it is already there.
     */
    public void setButtonOnTop(boolean onTop) {
        // ~ don't add the view again if it is already on top
        boolean isOnTop = mErrorView.getChildAt(0) == mButton;
        if(onTop && isOnTop) {
            return;
        }

        // re-placing the child view
        if(!onTop) {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Resolves colorAccent through the context's styled attributes and returns 0 when no colour is
     * found.
     */
    private int fetchAccentColor() {
        TypedValue typedValue = new TypedValue();

        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent });
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }

    /**
     * The default button label that setUp applies.
     */
    private static final String RETRY = "Retry";

    // interfaces
    public interface OnButtonClickListener {
        /**
         * Receives the ProgressView whose button was clicked, so one listener can serve several
         * views.
         */
        void onButtonClick(ProgressView progressView);
    }
}
