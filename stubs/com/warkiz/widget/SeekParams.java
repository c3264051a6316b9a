/* Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served by a registry): where the bar stands. */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
