package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module service interfaces that other modules reach by route path (ProviderLocator).
 */
public interface BaseApi extends IProvider {
}
