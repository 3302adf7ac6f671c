/*
 * Supplies a title and a subtitle that a search list can show.
 */
package com.syrelia.mode.data.models.abstraction;

public interface Searchable {

    String getSearchableTitle();

    String getSearchableSubTitle();

}
