// Stand-in replacement for JustifyContent of the flexbox-layout library (com.google.android.flexbox), written for this project from the app's calls.
package com.google.android.flexbox;

/** Main-axis placement of items in a row; only start alignment is used by the app. */
public interface JustifyContent {
    int FLEX_START = 0;
}
