// Stand-in replacement for AlignItems of the flexbox-layout library (com.google.android.flexbox), written for this project from the app's calls.
package com.google.android.flexbox;

/** Cross-axis alignment of items in a row; only top alignment is used by the app. */
public interface AlignItems {
    int FLEX_START = 0;
}
