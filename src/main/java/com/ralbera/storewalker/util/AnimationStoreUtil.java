/*
 * Loads view animations from the app's anim resources: a shake and four push transitions. Each
 * method returns the Animation from AnimationUtils.loadAnimation, or null when the context is
 * null, so callers must check before starting it.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralbera.storewalker.R;

/**
 * 文件名称 ： AnimationStoreUtil.java
 * <p/>
 * 文件描述 ： 动画工具类
 */
public class AnimationStoreUtil {

    public static Animation Shake(Context context) {

        Animation shake = null;

        if (null == context) {
            return null;
        }

        // loadAnimation builds a new Animation object on each call, so two views can run a shake
        // at the same time without sharing state.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);

        return shake;
    }


    public static Animation pushLeftIn(Context context) {
        Animation animation = null;

        if (null == context) {
            return null;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);

        return animation;
    }


    public static Animation pushLeftOut(Context context) {
        Animation animation = null;

        if (null == context) {
            return null;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);

        return animation;
    }


    public static Animation pushRightIn(Context context) {
        Animation animation = null;

        if (null == context) {
            return null;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);

        return animation;
    }

    public static Animation pushRightOut(Context context) {
        Animation animation = null;

        if (null == context) {
            return null;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);

        return animation;
    }
}
