/*
 * Checks the mapping from error code to text: a known code gets its own string resource and an
 * unknown one gets the generic tip. The test covers both the resource id and the resolved text.
 */
package com.mm.android.mobilecommon.error;

import static org.junit.Assert.assertEquals;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessageUtilTest {
    @Test
    public void knownCodesHaveTheirOwnTextAndUnknownOnesTheGenericTip() {
        assertEquals(R.string.mobile_common_bec_user_single_sign_error, ErrorMessageUtil.getErrorResId(2027));
        // 987654 stands for a code absent from the mapping and falls through to the generic tip.
        assertEquals(R.string.mobile_common_bec_common_tip, ErrorMessageUtil.getErrorResId(987654));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mobile_common_bec_common_tip),
                ErrorMessageUtil.getErrorMessage(987654, RuntimeEnvironment.getApplication()));
        // With a null Context the message is an empty string, even for a known code.
        assertEquals("", ErrorMessageUtil.getErrorMessage(2027, null));
    }
}
