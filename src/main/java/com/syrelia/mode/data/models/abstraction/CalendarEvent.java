/*
 * Read-only view of an event: its title, description, time and location.
 */
package com.syrelia.mode.data.models.abstraction;

public interface CalendarEvent {

    String getTitle();

    String getDescription();

    long getTime();

    String getLocation();
}
