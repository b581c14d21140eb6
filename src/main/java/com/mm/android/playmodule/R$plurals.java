/*
 * Maps the module's single plurals resource name to its integer Android resource ID.
 */
package com.mm.android.playmodule;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131623936;

    private R$plurals() {
    }
}
