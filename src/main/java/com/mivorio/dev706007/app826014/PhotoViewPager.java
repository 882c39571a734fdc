/*
 * Extends ViewPager with the two standard view constructors, the second used when inflating from
 * XML, and adds a public flingListener field of type GestureDetector.OnGestureListener.
 */
package com.mivorio.dev706007.app826014;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    public GestureDetector.OnGestureListener flingListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
