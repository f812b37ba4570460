// Plain stand-in for MPAndroidChart, written for this project from the app's calls.
package com.github.mikephil.charting.components;

/** The legend; the plain charts hold its settings but draw no legend. */
public class Legend extends ComponentBase {
}
