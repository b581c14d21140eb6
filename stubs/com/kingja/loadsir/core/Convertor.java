/*
 * A stand-in for Convertor of LoadSir (served by no registry): maps a result to the state page to show.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
