package com.lc.debug.guide.callback;

import c.a.a.a.b.e.d_2;

/**
 * Declares no methods of its own beyond d_2.
 */
public interface GuideMarker extends d_2 {
}
