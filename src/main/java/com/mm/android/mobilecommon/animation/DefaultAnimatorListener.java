/*
 * Subclass of BaseAnimatorListener that declares no members of its own.
 */
package com.mm.android.mobilecommon.animation;

public class DefaultAnimatorListener extends BaseAnimatorListener {
}
