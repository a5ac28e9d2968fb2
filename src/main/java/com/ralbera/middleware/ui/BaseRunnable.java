/*
 * Runnable that is given arguments through setParams before it is run.
 */
package com.ralbera.middleware.ui;

public interface BaseRunnable extends Runnable {

    <T> void setParams( T... params );
}
