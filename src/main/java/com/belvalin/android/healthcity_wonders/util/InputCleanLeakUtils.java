/*
 * Clears InputMethodManager's private view fields through reflection when they point at views of
 * the given context. It is meant to be called with the context that is going away. Each field is
 * handled separately, so a field missing on one platform version does not stop the others.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager 持有已销毁页面的View造成内存泄漏：页面销毁时把这些引用置空
 */
public class InputCleanLeakUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only views whose context is destContext are cleared, so views belonging to
                // another live window stay untouched.
                if (view instanceof View && ((View) view).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // 该系统版本没有此字段
            }
        }
    }
}
