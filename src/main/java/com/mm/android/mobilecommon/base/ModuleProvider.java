package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A module service reached by route path; the router calls init(Context) once. */
public interface ModuleProvider extends IProvider {
}
