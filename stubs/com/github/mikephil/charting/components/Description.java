// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.components;

/** The chart description; the plain charts hold its settings but draw no description. */
public class Description extends ComponentBase {
}
