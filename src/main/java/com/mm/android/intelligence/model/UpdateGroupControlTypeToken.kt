/*
 * Token subclass keeping TransforMode<UpdateGroupControl.ResponseData> as a generic type, so Gson
 * can deserialize the response wrapper.
 */
package com.mm.android.intelligence.model

import com.google.gson.reflect.TypeToken
import com.mm.android.inteligentscene.api.UpdateGroupControl
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode

class UpdateGroupControlTypeToken : TypeToken<TransforMode<UpdateGroupControl.ResponseData>>() {}
