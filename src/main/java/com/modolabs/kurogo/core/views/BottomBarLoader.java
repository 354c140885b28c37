package com.modolabs.kurogo.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;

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
        inflate(context, R.layout.bottom_bar_loader, this);
    }

    public IndicatorMode getIndicatorMode() {
        return indicatorMode;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
        findViewById(R.id.bottomBarLoaderText).setVisibility(
                indicatorMode == IndicatorMode.DEFAULT ? View.VISIBLE : View.GONE);
    }

    public void setRefreshButtonListener(View.OnClickListener listener) {
        findViewById(R.id.bottomBarRefreshButton).setOnClickListener(listener);
    }
}
