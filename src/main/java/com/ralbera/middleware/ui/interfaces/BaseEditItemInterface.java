/*
 * Declares one generic save operation for an item of any type, reporting success as a boolean.
 */
package com.ralbera.middleware.ui.interfaces;

public interface BaseEditItemInterface 
{
    public abstract <T> boolean save(T item);
}
