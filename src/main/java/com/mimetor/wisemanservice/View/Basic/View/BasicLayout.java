/*
 * Base for LinearLayout screens that a host drives through lifecycle-style calls. onCreate runs
 * the subclass's initView. The other hooks do nothing, and onBack returns false, unless a subclass
 * overrides them.
 */
package com.mimetor.wisemanservice.View.Basic.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BasicLayout extends LinearLayout implements BasicViewInterface {

    public BasicLayout(Context context) {
        super(context);
    }

    public BasicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onCreate() {
        initView();
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onBack() {
        return false;
    }

    @Override
    public abstract void initView();

    @Override
    public abstract void refreshView();

    @Override
    public abstract void updateView();
}
