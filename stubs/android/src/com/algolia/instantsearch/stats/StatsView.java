/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a view that shows the
 * search statistics its StatsConnector presents. Written in Java so that Kotlin views may take the
 * text as T or T?.
 */
package com.algolia.instantsearch.stats;

public interface StatsView<T> {

    void setText(T text);
}
