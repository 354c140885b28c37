package com.modolabs.kurogo.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.Resources2;

/**
 * Bar under a page with a busy indicator and a refresh button. The default indicator shows the
 * loading text next to the busy box; the secondary one, for the page's own loading, shows the
 * busy box alone.
 */
public class BottomBarLoader extends LinearLayout {

    public enum IndicatorMode {
        DEFAULT,
        SECONDARY
    }

    private IndicatorMode indicatorMode = IndicatorMode.DEFAULT;

    public BottomBarLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, Resources2.Layout.bottom_bar_loader, this);
    }

    public IndicatorMode getIndicatorMode() {
        return indicatorMode;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        findViewById(Resources2.Id.bottomBarLoaderText).setVisibility(
                indicatorMode == IndicatorMode.DEFAULT ? View.VISIBLE : View.GONE);
    }

    public void setRefreshButtonListener(View.OnClickListener listener) {
        findViewById(Resources2.Id.bottomBarRefreshButton).setOnClickListener(listener);
    }
}
