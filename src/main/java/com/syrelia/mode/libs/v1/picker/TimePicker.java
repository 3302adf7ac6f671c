/*
 * Turns a view into a tap target for a 24-hour time dialog. A click or gaining focus opens a
 * TimePickerDialog seeded with the stored hour and minute, and the dialog's callback stores the
 * choice and writes it into the view as formatted text. updateDisplay, getTime and getNullableTime
 * each check whether a time was chosen before applying the stored fields to a Calendar for today
 * in the default time zone.
 */
package com.syrelia.mode.libs.v1.picker;

import android.app.Activity;
import android.app.TimePickerDialog;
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

public class TimePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, View.OnFocusChangeListener
{
    private Context _context;
    private Handler _handler;
    private View _displayView;
    /**
     * -1 means no time has been chosen; a valid hour runs from 0 to 23, so this marker cannot
     * clash with a real hour.
     */
    private int _hours = -1;
    private int _minutes;
    private String _timeFormat = DEFAULT_TIME_FORMAT;

    public static final String DEFAULT_TIME_FORMAT = "HH:mm";

    private TimePicker( Context context, int viewId )
    {
        // The cast means this form needs an Activity context to find the view by id.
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

    private TimePicker( Context context, View view )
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

    public static TimePicker init( Context context, int viewId )
    {
        return new TimePicker( context, viewId );
    }

    public static TimePicker init( Context context, View view )
    {
        return new TimePicker( context, view );
    }

    @Override
    public void onTimeSet( android.widget.TimePicker timePicker, int hours, int minutes )
    {
        _hours = hours;
        _minutes = minutes;
        updateDisplay();
    }

    @Override
    public void onClick( View view )
    {
        if( view instanceof EditText )
        {
            // An unfocused EditText only takes focus; onFocusChange then opens the dialog, so a
            // single tap opens it once.
            if( view.hasFocus() )
            {
                openTimePickerDialog();
            }
            else
            {
                _displayView.requestFocus();
            }
        }
        else
        {
            openTimePickerDialog();
        }
    }

    @Override
    public void onFocusChange( View view, boolean hasFocus )
    {
        if( hasFocus )
        {
            openTimePickerDialog();
        }
    }

    private void openTimePickerDialog()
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

        // With no time chosen the dialog opens at 0:00, since minutes also start at 0; the final
        // true selects 24-hour mode.
        TimePickerDialog d = new TimePickerDialog( _context, this, _hours == -1 ? 0 : _hours, _minutes, true );
        d.show();
        d.setOnDismissListener( new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialog )
            {
                KeyboardUtils.hideKeyboard( _displayView );
            }
        } );
    }

    public void setTimeFormat( String timeFormat )
    {
        _timeFormat = timeFormat;
    }

    public void updateDisplay()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        SimpleDateFormat dateFormat = new SimpleDateFormat( _timeFormat, Locale.getDefault() );

        // Text changes only once a time is set; for example, hour 9 and minute 5 under the default
        // HH:mm pattern show 09:05.
        if( _hours > -1 )
        {
            calendar.set( Calendar.HOUR_OF_DAY, _hours );
            calendar.set( Calendar.MINUTE, _minutes );
            ( ( TextView ) _displayView ).setText( dateFormat.format( calendar.getTime() ) );
        }
    }

    public String getSimpleTime( String format )
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat( format, Locale.getDefault() );
        return dateFormat.format( getTime() );
    }

    public Date getTime()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        if( _hours > -1 )
        {
            // Only hour and minute are replaced, so the result keeps today's date and the current
            // seconds and milliseconds; with no time chosen the result is simply now.
            calendar.set( Calendar.HOUR_OF_DAY, _hours );
            calendar.set( Calendar.MINUTE, _minutes );
        }
        return calendar.getTime();
    }

    public Date getNullableTime()
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        if( _hours > -1 )
        {
            calendar.set( Calendar.HOUR_OF_DAY, _hours );
            calendar.set( Calendar.MINUTE, _minutes );
            return calendar.getTime();
        }
        // Null signals that no time was chosen, where getTime would fall back to now.
        return null;
    }

    public void setTime( long time )
    {
        Calendar calendar = Calendar.getInstance( TimeZone.getDefault() );
        calendar.setTimeInMillis( time );
        // Only hour and minute are kept from the given instant; the date part is dropped, and the
        // view is not refreshed until updateDisplay is called.
        _hours = calendar.get( Calendar.HOUR_OF_DAY );
        _minutes = calendar.get( Calendar.MINUTE );
    }
}
