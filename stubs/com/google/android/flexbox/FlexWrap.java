// Stand-in replacement for FlexWrap of the flexbox-layout library (com.google.android.flexbox), written for this project from the app's calls.
package com.google.android.flexbox;

/** Whether FlexboxLayoutManager breaks items into more rows. */
public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
