/*
 * Inflates the loader layout into this frame, then colours the frame's background and tints the
 * busy box's indeterminate spinner with the current site theme's two loader colours. With no
 * current theme, the layout's own colours stay.
 */
package com.modolabs.kurogo.core.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.R;
import unnamed.SiteTheme;

/**
 * Busy indicator that covers a page while it loads, in the site theme's loader colours.
 */
public class FullScreenLoader extends FrameLayout {

    public FullScreenLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.full_screen_loader, this);

        SiteTheme theme = SiteTheme.currentTheme();
        if (theme != null) {
            setBackgroundColor(theme.fullscreenLoaderBackgroundColor);
            ((ProgressBar) findViewById(R.id.busyBox)).setIndeterminateTintList(
                    ColorStateList.valueOf(theme.fullscreenLoaderForegroundColor));
        }
    }
}
