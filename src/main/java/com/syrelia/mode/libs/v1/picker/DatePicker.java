/*
 * Turns a view into a tap target for a date dialog. A click or gaining focus opens a
 * DatePickerDialog seeded with the stored date, and the dialog's callback stores year, month and
 * day and writes them into the view as formatted text. Those three fields are the single source
 * for getDate, getNullableDate and getSimpleDate, each rebuilding a Calendar from them in the
 * default time zone. Instances come only from the init factories, which wire the listeners onto
 * the view.
 */
package com.syrelia.mode.libs.v1.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrelia.mode.utils.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener
{
    private Context _context;
    private Handler _handler;
    private View _displayView;
    /**
     * A year of 0 means no date has been picked; every getter checks _year > 0 before using
     * the stored fields.
     */
    private int _year;
    private int _month;
    private int _day;
    private String _dateFormat = DEFAULT_DATE_FORMAT;
    private boolean _maxDateToday;

    public static final String DEFAULT_DATE_FORMAT = "MMMM d, yyyy";

    /**
     * The context is cast to Activity to look the view up by id, so this form needs an Activity
     * context.
     */
    private DatePicker( Context context, int viewId )
    {
        Activity activity = ( Activity ) context;
        _context = context;
        _handler = new Handler();
        _displayView = activity.findViewById( viewId );
        _displayView.setOnClickListener( this );
        _displayView.setLongClickable( false );
        _displayView.setOnFocusChangeListener( this );

        if( _displayView instanceof EditText )
        {
            ( ( EditText ) _displayView ).setCursorVisible( false );
        }
    }

    private DatePicker( Context context, View view )
    {
        _context = context;
        _handler = new Handler();
        _displayView = view;
        _displayView.setOnClickListener( this );
        _displayView.setLongClickable( false );
        _displayView.setOnFocusChangeListener( this );

        if( _displayView instanceof EditText )
        {
            ( ( EditText ) _displayView ).setCursorVisible( false );
        }
    }

    public static DatePicker init( Context context, int viewId )
    {
        return new DatePicker( context, viewId );
    }

    public static DatePicker init( Context context, View view )
    {
        return new DatePicker( context, view );
    }

    @Override
    public void onDateSet( android.widget.DatePicker datePicker, int year, int month, int day )
    {
        _year = year;
        // The month is zero-based, as both the dialog and Calendar use it, so it is stored and
        // later passed to Calendar.set unchanged.
        _month = month;
        _day = day;
        updateDisplay();
    }

    @Override
    public void onClick( View view )
    {
        if( view instanceof EditText )
        {
            // An unfocused EditText only takes focus here; onFocusChange then opens the dialog, so
            // one tap opens it once rather than twice.
            if( view.hasFocus() )
            {
                openDatePickerDialog();
            }
            else
            {
                _displayView.requestFocus();
            }
        }
        else
        {
            openDatePickerDialog();
        }
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus )
    {
        if( hasFocus )
        {
            openDatePickerDialog();
        }
    }

    private void openDatePickerDialog()
    {
        KeyboardUtils.hideKeyboard( _displayView );
        // A second hide after 200 ms covers a keyboard that appears after the first call.
        _handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                KeyboardUtils.hideKeyboard( _displayView );
            }
        }, 200 );

        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        // With no date picked the dialog opens on today; otherwise it opens on the stored date.
        if( _year > 0 )
        {
            calendar.set( _year, _month, _day );
        }

        DatePickerDialog d = new DatePickerDialog( _context, this, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DATE ) );
        d.show();
        d.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialog )
            {
                KeyboardUtils.hideKeyboard( _displayView );
            }
        } );

        if( _maxDateToday )
        {
            // The limit is read only when the dialog opens, so setMaxDateToday affects the next
            // dialog, not one already showing. Subtracting one second keeps the maximum just
            // before the current instant.
            d.getDatePicker().setMaxDate( System.currentTimeMillis() - 1000 );
        }
    }

    public void setDateFormat( String dateFormat )
    {
        _dateFormat = dateFormat;
    }

    public void setMaxDateToday( boolean max )
    {
        _maxDateToday = max;
    }

    public void updateDisplay()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        SimpleDateFormat dateFormat = new SimpleDateFormat( _dateFormat, Locale.getDefault() );

        // Nothing changes until a date is set, and the view is cast to TextView, so the display
        // view must be one.
        if( _year > 0 )
        {
            calendar.set( _year, _month, _day );
            ( ( TextView ) _displayView ).setText( dateFormat.format( calendar.getTime() ) );
        }
    }

    public String getSimpleDate( String format )
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat( format, Locale.getDefault() );
        return dateFormat.format( getDate() );
    }

    public Date getDate()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        if( _year > 0 )
        {
            // Calendar.set changes only the date fields, so the result keeps the current time of
            // day; with no date picked the result is simply now.
            calendar.set( _year, _month, _day );
        }
        return calendar.getTime();
    }

    public Date getNullableDate()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        if( _year > 0 )
        {
            calendar.set( _year, _month, _day );
            return calendar.getTime();
        }
        // Null signals that no date has been picked, unlike getDate, which falls back to now.
        return null;
    }

    public void setDate( long time )
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        // Only the fields are stored; the view text changes only when updateDisplay is called
        // afterwards.
        calendar.setTimeInMillis( time );
        _year = calendar.get( Calendar.YEAR );
        _month = calendar.get( Calendar.MONTH );
        _day = calendar.get( Calendar.DAY_OF_MONTH );
    }
}
