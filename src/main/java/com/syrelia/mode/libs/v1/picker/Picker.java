/*
 * Binds a text view to a dialog list of choices. Tapping or focusing the view opens a popup with a
 * search field, a RecyclerView and a progress view, and picking a row stores it as the selection
 * and writes its value text into the view. Items are not fetched here: loadData asks the
 * PickerCallback for them, and the caller hands them back through setData or displayData, which
 * clears isLoading. Typed search text goes to the callback, while filterData offers a local prefix
 * filter that only swaps the adapter's rows.
 */
package com.syrelia.mode.libs.v1.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.mode.R;
import com.syrelia.mode.libs.v1.design.RecyclerArrayAdapter;
import com.syrelia.mode.libs.v1.design.RecyclerViewHolder;
import com.syrelia.mode.libs.v1.helpers.Utilities;
import com.syrelia.mode.libs.v2.design.ProgressView;
import com.syrelia.mode.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for handling various Picker views via recycler adapter
 */
public class Picker<T extends Picker.PickerData> implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher
{
    private Context mContext;
    private Handler mHandler;
    private PickerCallback mCallback;
    private AlertDialog mDialog;
    private TextView mDisplayView;
    private ProgressView mProgressView;
    private RecyclerView mRecyclerView;
    /**
     * Holds the rows currently shown, which may be a filtered subset; mDataSet stays the full list
     * that filtering and dismissal restore from.
     */
    private RecyclerArrayAdapter mRecyclerAdapter;
    private AppCompatEditText mSearchView;
    private T mSelection;
    private List<T> mDataSet;
    private boolean isSearchEnabled;
    private boolean isUserInputEnabled;
    /**
     * Set by loadData and cleared only by setData, so a load request made while one is pending is
     * ignored.
     */
    private boolean isLoading;

    public interface PickerCallback
    {
        /**
         * show passes force as true when the list is empty, and search carries whatever input was
         * given to loadData, which may be null.
         */
        void onDataSetLoading( Picker picker, View displayView, boolean force, String search );
        void onSelectionClear( Picker picker, View displayView );
        void onSearchInputChanged( Picker picker, View displayView, String search );
        void onUserInputSubmitted( Picker picker, View displayView, String search );
    }

    /**
     * Each item supplies two strings: getDisplayText for the list row and the filter, and
     * getValueText for the text put into the display view once chosen.
     */
    public interface PickerData
    {
        String getValueText();
        String getDisplayText();
    }

    public Picker( Context context, View displayView, PickerCallback callback )
    {
        mContext = context;
        mHandler = new Handler();
        // The view is cast to TextView, so passing any other view type fails here.
        mDisplayView = ( TextView ) displayView;
        mDisplayView.setOnClickListener( this );
        mDisplayView.setLongClickable( false );
        mDisplayView.setOnFocusChangeListener( this );
        mDisplayView.setCursorVisible( false );
        mCallback = callback;
        mDataSet = new ArrayList<>();
        // The default adapter starts over the empty initial list; setRecyclerAdapter can replace
        // it, but the change reaches the screen only at the next showPopup, which attaches
        // whichever adapter is set then.
        initRecyclerAdapter();
    }

    public Picker( Activity activity, int viewId, PickerCallback callback )
    {
        this( activity, activity.findViewById( viewId ), callback );
    }

    @Override
    public void onClick( View view )
    {
        if( view instanceof EditText )
        {
            // An unfocused EditText only takes focus; the resulting onFocusChange opens the popup,
            // so one tap shows it once.
            if( view.hasFocus() )
            {
                show();
            }
            else
            {
                mDisplayView.requestFocus();
            }
        }
        else
        {
            show();
        }
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus )
    {
        if( hasFocus )
        {
            show();
        }
    }

    private void initRecyclerAdapter()
    {
        mRecyclerAdapter = new PickerRecyclerAdapter( mContext, mDataSet );
    }

    public <V extends RecyclerArrayAdapter> void setRecyclerAdapter( V adapter )
    {
        mRecyclerAdapter = adapter;
    }

    public Picker<T> setSearchEnabled( boolean enabled )
    {
        isSearchEnabled = enabled;
        // The setting is applied at once only while the dialog shows; otherwise showPopup reads
        // the flag when it builds the next dialog.
        if( isVisible() )
        {
            setUpSearchView();
        }
        return this;
    }

    public Picker<T> setUserInputEnabled( boolean enabled )
    {
        isUserInputEnabled = enabled;
        if( isVisible() )
        {
            setUpDoneButton();
        }
        return this;
    }

    public void hideKeyboard()
    {
        KeyboardUtils.hideKeyboard( mDisplayView );
        // A second hide 200 ms later covers a keyboard that appears after the first call.
        mHandler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                KeyboardUtils.hideKeyboard( mDisplayView );
            }
        }, 200 );
    }

    public void dismissDialog()
    {
        if( mDialog != null && mDialog.isShowing() )
        {
            mDialog.dismiss();
        }
    }

    public void show()
    {
        hideKeyboard();
        // An empty list triggers a forced load first. The popup opens anyway so its progress view
        // can show the load, and isVisible stops a second dialog from stacking on an open one.
        if( mDataSet.isEmpty() )
        {
            loadData( true );
        }

        if( !isVisible() )
        {
            showPopup();
        }
    }

    /**
     * Uses an {@link ArrayAdapter} to show the picker options as a default {@link AlertDialog}. This should
     * not be used in conjunction with any search/user input management. It is currently not used.
     */
    private void showAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>( mContext, android.R.layout.simple_list_item_1 );

        for( T data : mDataSet )
        {
            arrayAdapter.add( data.getDisplayText() );
        }

        builder.setAdapter( arrayAdapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                onSelected( mDataSet.get( i ) );
            }
        } );

        builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                dialogInterface.dismiss();
            }
        } );

        mDialog = builder.show();
    }

    private void showPopup()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
        View view = LayoutInflater.from( mContext ).inflate( R.layout.picker_popup, null );
        builder.setView( view );

        builder.setNeutralButton( R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                dialogInterface.dismiss();
            }
        } );

        // The negative button is Clear: it drops the selection, empties the view and tells the
        // callback before closing.
        builder.setNegativeButton( R.string.clear, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialogInterface, int i )
            {
                clearSelected();
                dialogInterface.dismiss();
            }
        } );

        builder.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialogInterface )
            {
                // Every dismissal resets the adapter to the full data set, so a filter applied
                // while the dialog was open does not carry into the next opening.
                mRecyclerAdapter.clear();
                mRecyclerAdapter.addAll( new ArrayList<PickerData>( mDataSet ) );
            }
        } );

        // The Done button is added only when user input was enabled before this dialog was built;
        // it passes the search field's text to the callback.
        if( isUserInputEnabled )
        {
            builder.setPositiveButton( R.string.done, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialogInterface, int i )
                {
                    if( mCallback != null )
                    {
                        mCallback.onUserInputSubmitted( Picker.this, mDisplayView, Utilities.toString( mSearchView.getText() ) );
                    }
                }
            } );
        }

        mSearchView = view.findViewById( R.id.search_view );
        mSearchView.removeTextChangedListener( this );
        mSearchView.addTextChangedListener( this );

        setUpSearchView();

        mRecyclerView = view.findViewById( R.id.recycler_view );
        mRecyclerView.setLayoutManager( new LinearLayoutManager( mContext ) );
        mRecyclerView.setAdapter( mRecyclerAdapter );

        mProgressView = view.findViewById( R.id.progress_view );
        // Called after the progress view is found, so its state matches isLoading and the data set
        // at the moment the dialog opens.
        setUpProgress();

        mDialog = builder.show();
    }

    private void setUpProgress()
    {
        if( mProgressView != null )
        {
            // There are three states: a spinner while loading, a no-results message without
            // spinner or button when loading finished empty, and hidden once there is data.
            if( isLoading )
            {
                mProgressView.show();
            }
            else
            {
                if( mDataSet.isEmpty() )
                {
                    mProgressView.showError( mContext.getString( R.string.no_results ) );
                    mProgressView.hideLoading();
                    mProgressView.hideButton();
                }
                else
                {
                    mProgressView.hide();
                }
            }
        }
    }

    private void setUpSearchView()
    {
        mSearchView.setVisibility( isSearchEnabled ? View.VISIBLE : View.GONE );
    }

    private void setUpDoneButton()
    {

    }

    private void updateDisplay()
    {
        if( mSelection != null )
        {
            mDisplayView.setText( mSelection.getValueText() );
        }
    }

    public void clearSelected()
    {
        mSelection = null;
        mDisplayView.setText( "" );
        if( mCallback != null )
        {
            mCallback.onSelectionClear( this, mDisplayView );
        }
    }

    public void onSelected( T selection )
    {
        mSelection = selection;
        updateDisplay();
    }

    public void setData( List<T> data )
    {
        isLoading = false;
        // The caller's list is kept as the full data set, and the adapter is refilled from a fresh
        // list built from it.
        mDataSet = data;
        mRecyclerAdapter.clear();
        mRecyclerAdapter.addAll( new ArrayList<PickerData>( mDataSet ) );
        mRecyclerAdapter.notifyDataSetChanged();
        // The progress state is refreshed here only while the dialog shows; with isLoading now
        // false it switches to results or no-results, and showPopup sets it again on the next
        // opening.
        if( isVisible() )
        {
            setUpProgress();
        }
    }

    public void setDataFiltered( List<T> data )
    {
        // Filtering is ignored while the dialog is closed; the dismiss listener has already reset
        // the adapter to the full list.
        if( isVisible() && mRecyclerAdapter != null )
        {
            mRecyclerAdapter.clear();
            mRecyclerAdapter.addAll( new ArrayList<PickerData>( data ) );
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public T getSelected()
    {
        return mSelection;
    }

    public void setSelected( T selection )
    {
        mSelection = selection;
        updateDisplay();
    }

    /**
     * Uses a {@link LayerDrawable} to add the drop down icon on top of the current background of the picker
     *
     * @param dropDownDrawableId the drawable id
     * @param dropDownPaddingId the dimension id for the start and end padding of the picker view
     */
    public Picker<T> setDropDownIcon( int dropDownDrawableId, int dropDownPaddingId )
    {
        // Only a background that is already a LayerDrawable gets the icon; for any other
        // background the call changes nothing and still returns this for chaining.
        if( mDisplayView.getBackground() instanceof LayerDrawable )
        {
            LayerDrawable descriptorDrawable = ( LayerDrawable ) mDisplayView.getBackground();
            Drawable arrowIcon = mContext.getResources().getDrawable( dropDownDrawableId );
            Drawable[] layers = new Drawable[] { descriptorDrawable, arrowIcon };
            LayerDrawable layerDrawable = new LayerDrawable( layers );
            mDisplayView.setBackground( layerDrawable );
            // The icon is the top layer, so it draws over the old background. Start and end
            // padding both get the same dimension, using relative padding where supported so they
            // follow layout direction, and left and right on older versions.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
            {
                mDisplayView.setPaddingRelative(
                        mContext.getResources().getDimensionPixelSize( dropDownPaddingId ),
                        mDisplayView.getPaddingTop(),
                        mContext.getResources().getDimensionPixelSize( dropDownPaddingId ),
                        mDisplayView.getPaddingBottom()
                );
            }
            else
            {
                mDisplayView.setPadding(
                        mContext.getResources().getDimensionPixelSize( dropDownPaddingId ),
                        mDisplayView.getPaddingTop(),
                        mContext.getResources().getDimensionPixelSize( dropDownPaddingId ),
                        mDisplayView.getPaddingBottom()
                );
            }
        }
        return this;
    }

    public Picker<T> loadData( boolean force, String input )
    {
        // A call made while loading returns without reaching the callback, so the force and input
        // of that call are dropped.
        if( isLoading )
        {
            return this;
        }
        isLoading = true;

        if( isVisible() )
        {
            setUpProgress();
        }
        // isLoading stays true until setData runs, which displayData also calls.
        mCallback.onDataSetLoading( this, mDisplayView, force, input );
        return this;
    }

    public Picker<T> loadData( boolean force )
    {
        return loadData( force, null );
    }

    public Picker<T> loadData( String input )
    {
        return loadData( false, input );
    }

    public Picker<T> loadData()
    {
        return loadData( false, null );
    }

    public void filterData( String query )
    {
        // A null query is treated as empty, which restores the whole data set.
        query = query == null ? "" : query;
        if( TextUtils.isEmpty( query ) )
        {
            setDataFiltered( mDataSet );
        }
        else
        {
            List<T> data = new ArrayList<>();
            for( T object : mDataSet )
            {
                String text = object.getDisplayText() == null ? "" : object.getDisplayText();
                // Matching is a case-insensitive prefix test on display text, with null text
                // treated as empty; for example, the query "ca" keeps "Canada" but not "Africa".
                if( text.toLowerCase().startsWith( query.toLowerCase() ) )
                {
                    data.add( object );
                }
            }
            setDataFiltered( data );
        }
    }

    /**
     * Unlike show, this builds a new popup without first checking isVisible.
     */
    public void displayData( List<T> data )
    {
        setData( data );
        showPopup();
    }

    public boolean isVisible()
    {
        return mDialog != null && mDialog.isShowing();
    }

    public boolean isLoading()
    {
        return isLoading;
    }

    @Override
    public void afterTextChanged( Editable editable )
    {
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence c, int start, int before, int count )
    {
        // Search text goes to the callback only when search is enabled; nothing filters locally
        // here, so a caller that wants local filtering can call filterData from
        // onSearchInputChanged.
        if( mCallback != null && isSearchEnabled )
        {
            mCallback.onSearchInputChanged( this, mDisplayView, Utilities.toString( c.toString() ) );
        }
    }

    /**
     * Holds the item bound to its row, so a click selects that item directly rather than looking
     * it up by position.
     */
    private class PickerViewHolder extends RecyclerViewHolder
    {
        protected T mObject;

        public PickerViewHolder( Context context, ViewGroup viewGroup )
        {
            super( context, R.layout.view_holder_picker_popup_item, viewGroup, 0, true );
        }

        void bindObject( T object )
        {
            mObject = object;
        }

        @Override
        public void onItemClick( View view, int viewType, int position, int rawPosition )
        {
            super.onItemClick( view, viewType, position, rawPosition );
            // Only a click on the row itself selects: the item is stored and shown, the keyboard
            // hidden and the dialog closed.
            if( view == itemView )
            {
                onSelected( mObject );
                hideKeyboard();
                dismissDialog();
            }
        }
    }

    private class PickerRecyclerAdapter extends RecyclerArrayAdapter<T, PickerViewHolder>
    {
        public PickerRecyclerAdapter( Context context, List<T> dataSet )
        {
            super( context, dataSet );
        }

        @Override
        public PickerViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
        {
            return new PickerViewHolder( mContext, parent );
        }

        @Override
        public void onBindViewHolder( PickerViewHolder holder, int position )
        {
            // mDataSet here is the adapter's own list (the inherited field hides Picker's), so a
            // filtered adapter shows and selects its matches.
            T object = mDataSet.get( position );
            int rawPosition = getPositionInDataSet( position );
            holder.bindItem( position, rawPosition );
            holder.bindObject( object );
            // The row text goes into the view with the framework text1 id inside the item layout.
            String text = object.getDisplayText();
            ( ( TextView ) holder.itemView.findViewById( android.R.id.text1 ) ).setText( text );
        }
    }
}
