/*
 * Declares the three view hooks that every BasicLayout subclass must implement.
 */
package com.mimetor.wisemanservice.View.Basic.View;

public interface BasicViewInterface {

    public void initView();
    public void updateView();
    public void refreshView();

}
