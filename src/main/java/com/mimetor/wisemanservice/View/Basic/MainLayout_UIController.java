/*
 * Keeps a back stack of pages in mViewTable, whose last entry is the visible page, and drives page
 * changes in the frame of one MainLayout. goTo pushes a page with a forward animation, back and
 * onBack pop the top page, and backTo unwinds to an earlier page of a given class. Each of these
 * calls the pages' onPause, onCreate, onResume, onStop and onDestroy in a set order and hands the
 * animation to MainLayout. All of them do nothing while MainLayout reports an animation. The
 * lifecycle-named methods at the end pass the call to the top page only.
 */
package com.mimetor.wisemanservice.View.Basic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

import java.util.ArrayList;
import java.util.List;

public class MainLayout_UIController {
    /**
     * One shared instance, which holds a reference to its MainLayout and that layout's context
     * until onDestroy sets this to null.
     */
    private static MainLayout_UIController mUIController;

    private List<BasicLayout> mViewTable = new ArrayList<>();
    private Context mContext;
    private MainLayout mMainLayout;
    private FrameLayout mMainPageView;

    /**
     * The argument is used only when the instance is first created; later calls return the
     * existing controller whatever layout they pass.
     */
    public static MainLayout_UIController getInstance(MainLayout context) {
        if (mUIController == null) {
            synchronized (MainLayout_UIController.class) {
                if (mUIController == null) {
                    mUIController = new MainLayout_UIController(context);
                }
            }
        }
        return mUIController;
    }

    private MainLayout_UIController(MainLayout context) {
        this.mContext = context.getContext();
        this.mMainLayout = context;
        this.mMainPageView = context.getMainPage();
    }

    private void appendView(BasicLayout view) {
        mViewTable.add(view);
    }

    private void cleanViewTable() {
        mViewTable.clear();
    }

    public void goTo(BasicLayout view, boolean animation) {
        if (!mMainLayout.isAnimating()) {
            // Pages are compared by class, not by instance, so a page of the same class as the top
            // one cannot be pushed. On an empty stack the top name is "", so any page passes.
            if (!getFocusViewClassName().equals(view.getClass().getName())) {
                switchViewIn(view, (animation ?
                        animation_enum.RIGHT_to_LEFT
                        : animation_enum.NONE), false);
                appendView(view);
            }
        }
    }

    public void goTo(BasicLayout view, boolean animation, boolean cleanHistory) {
        if (!mMainLayout.isAnimating()) {
            if (!getFocusViewClassName().equals(view.getClass().getName())) {
                // switchViewIn runs before the table is cleared, so it still sees the old top as
                // the outgoing page. After that the new page becomes the only entry.
                switchViewIn(view, (animation ? animation_enum.RIGHT_to_LEFT : animation_enum.NONE), cleanHistory);
                if (cleanHistory)
                    cleanViewTable();
                appendView(view);
            }
        }
    }

    private void printView() {
        for (int i = 0; i < mViewTable.size(); i++) {
            System.out.println(i + "-" + mViewTable.get(i));
        }
    }

    /**
     * 手機back按下(前往其他頁面會使用到)
     */
    public boolean onBack(boolean animation) {
        // Returns false only when the top page does not consume back itself and it is the last
        // page. At least one page must be on the stack, since the top page is called without a
        // null check.
        boolean _isPreView = true;

        if (mMainLayout.isAnimating())
            return _isPreView;

        BasicLayout viewController = getFocusView();
        boolean _result = viewController.onBack();
        if (_result == false) {
            _isPreView = back(animation);
        }

        return _isPreView;
    }

    /**
     * ActionBar返回按紐(返回上一層頁面會使用到)
     */
    public boolean back(boolean animation) {
        if (mMainLayout.isAnimating())
            return true;

        boolean _isPreView = true;
        // With stack [A, B], the index is 1, so B is switched out and removed and A is shown. With
        // one page, nothing changes and false is returned.
        int _pageIndex = mViewTable.size() - 1;
        if (_pageIndex == 0)
            _isPreView = false;
        else {
            switchViewOut(getFocusView(), (animation ? animation_enum.LEFT_to_RIGHT : animation_enum.NONE));
            mViewTable.remove(_pageIndex);
        }
        return _isPreView;
    }

    /**
     * 回退到指定的頁面
     */
    public void backTo(BasicLayout viewController, boolean animation) {
        if (mMainLayout.isAnimating()) {
            return;
        }

        // With stack [A, B, C, D] and a target of B's class, A and B are kept, C is destroyed and
        // detached, and D is kept to be animated out. The stack becomes [A, B, D] and then [A, B].
        // The top entry is never checked, and if no match is found the passed page is pushed on a
        // cleared history.
        if (!getFocusViewClassName().equals(viewController.getClass().getName())) {
            boolean _remove = false;
            if (mViewTable.size() - 1 >= 0) {
                List<BasicLayout> _newList = new ArrayList<BasicLayout>();
                // 保留目標頁面之前的頁面，移除之後的頁面（最後一頁除外）
                for (int i = 0; i < mViewTable.size() - 1; i++) {
                    if (_remove == true) {
                        BasicLayout _view = mViewTable.get(i);
                        _view.onDestroy();
                        mMainPageView.removeView(_view);
                    } else {
                        if (viewController.getClass().equals(mViewTable.get(i).getClass())) {
                            _remove = true;
                        }
                        _newList.add(mViewTable.get(i));
                    }
                }

                // 如果沒有找到要回退的頁面，則清除歷史並前往該頁面
                if (_remove == false) {
                    goTo(viewController, animation, true);
                } else {
                    _newList.add(mViewTable.get(mViewTable.size() - 1));
                    mViewTable = _newList;
                    // 移除最後一個頁面
                    int _pageIndex = mViewTable.size() - 1;
                    if (_pageIndex != 0) {
                        switchViewOut(getFocusView(), (animation ? animation_enum.LEFT_to_RIGHT : animation_enum.NONE));
                        mViewTable.remove(_pageIndex);
                    }
                }
            }
        }
    }

    private void switchViewOut(BasicLayout out_view, animation_enum anim) {
        // The page just below the top; the caller removes the top entry from the table only after
        // this call returns.
        BasicLayout in_view = getPreView();

        out_view.onPause();
        if (in_view != null)
            in_view.onCreate();
        closeKeyboard();

        switch (anim) {
            case RIGHT_to_LEFT:
                mMainLayout.right_out(mMainPageView, out_view, in_view);
                break;
            case LEFT_to_RIGHT:
                mMainLayout.left_out(mMainPageView, out_view, in_view);
                break;
            default:
                // Without an animation, the page beneath is resumed and the outgoing page is torn
                // down at once, in the same order the animated end callbacks use.
                if (in_view != null) {
                    in_view.onResume();
                    in_view.setVisibility(View.VISIBLE);
                }
                out_view.onStop();
                mMainPageView.removeView(out_view);
                out_view.onDestroy();
                break;
        }

    }

    private void switchViewIn(BasicLayout new_view, animation_enum anim, boolean cleanHistory) {
        // Read before the caller appends the new page, so this is still the previous top, or null
        // when the stack is empty.
        BasicLayout old_view = getFocusView();

        if (old_view != null)
            old_view.onPause();

        new_view.onCreate();
        closeKeyboard();

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // Removing first means an instance already in the frame is not added twice, and re-adding
        // puts it last, which cleanViews relies on.
        mMainPageView.removeView(new_view);
        mMainPageView.addView(new_view, param);

        switch (anim) {
            case RIGHT_to_LEFT:
                mMainLayout.right_in(mMainPageView, new_view, old_view, cleanHistory);
                break;
            case LEFT_to_RIGHT:
                mMainLayout.left_in(mMainPageView, new_view, old_view, cleanHistory);
                break;
            case UP_to_DOWN:
                mMainLayout.up_in(mMainPageView, new_view, old_view, cleanHistory);
                break;
            case DOWN_to_UP:
                mMainLayout.down_in(mMainPageView, new_view, old_view, cleanHistory);
                break;
            default:
                new_view.onResume();
                if (old_view != null) {
                    old_view.setVisibility(View.GONE);
                    old_view.onStop();
                }
                if (cleanHistory)
                    mMainLayout.cleanViews(mMainPageView);
                break;
        }

    }

    /**
     * ALPHA has no case in either switch, so it takes the immediate, unanimated default path.
     */
    public enum animation_enum {
        ALPHA, UP_to_DOWN, DOWN_to_UP,
        RIGHT_to_LEFT, LEFT_to_RIGHT,
        NONE;
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard through the MainLayout's window token before a page changes.
        if (imm != null)
            imm.hideSoftInputFromWindow(mMainLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 取得主視圖
     */
    private BasicLayout getFocusView() {
        BasicLayout _view = null;
        try {

            // On an empty stack, get(-1) throws and null is returned instead.
            _view = mViewTable.get(mViewTable.size() - 1);
        } catch (IndexOutOfBoundsException e) {
        }
        return _view;
    }

    /**
     * 取得主視圖名字
     */
    private String getFocusViewClassName() {
        BasicLayout _view = null;
        // Stays "" on an empty stack, which matches no class name.
        String _string = "";
        try {
            _view = mViewTable.get(mViewTable.size() - 1);
            _string = _view.getClass().getName();
        } catch (IndexOutOfBoundsException e) {
        }
        return _string;
    }

    private BasicLayout getPreView() {
        BasicLayout _view = null;
        try {
            // Null when fewer than two pages are stacked.
            _view = mViewTable.get(mViewTable.size() - 2);
        } catch (IndexOutOfBoundsException e) {
        }
        return _view;
    }

    /**
     * Activity onResume，按下Home或者Power鍵 畫面在縮小後放大會使用到
     */
    public void onResume() {
        BasicLayout _FocusView = getFocusView();
        if (_FocusView != null) {
            _FocusView.onResume();
        }
    }

    /**
     * Activity onPause，按下Home或者Power鍵 畫面在縮小時會使用到
     */
    public void onPause() {
        BasicLayout _FocusView = getFocusView();
        if (_FocusView != null) {
            _FocusView.onPause();
        }
    }

    /**
     * Activity onCreate
     */
    public void onCreate() {
        BasicLayout _FocusView = getFocusView();
        if (_FocusView != null) {
            _FocusView.onCreate();
        }
    }

    /**
     * Activity onStop
     */
    public void onStop() {
        BasicLayout _FocusView = getFocusView();
        if (_FocusView != null) {
            _FocusView.onStop();
        }
    }

    /**
     * Activity Destory
     */
    public void onDestroy() {
        BasicLayout _FocusView = getFocusView();
        if (_FocusView != null) {
            _FocusView.onDestroy();
        }

        // Only the top page is destroyed. Clearing the instance lets the next getInstance bind a
        // fresh controller to a new MainLayout.
        mUIController = null;
    }
}
