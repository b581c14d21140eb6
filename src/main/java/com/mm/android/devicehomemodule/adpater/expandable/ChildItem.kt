/*
 * Wraps a child row's payload, such as DHChannelLite or DHApLite, for the expandable list.
 */
package com.mm.android.devicehomemodule.adpater.expandable

class ChildItem(val data: Any)
