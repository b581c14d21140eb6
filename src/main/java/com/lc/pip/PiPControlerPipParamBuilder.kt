package com.lc.pip

import android.app.PictureInPictureParams

/**
 * Supplies a fresh picture-in-picture params builder.
 */
internal object PiPControlerPipParamBuilder : () -> PictureInPictureParams.Builder {
    /**
     * Each call returns a new builder, so settings never carry over between callers.
     */
    override fun invoke(): PictureInPictureParams.Builder = PictureInPictureParams.Builder()
}
