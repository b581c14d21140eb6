package com.mm.android.mobilecommon.scan.decode;

/** The file path of a picked picture (see the qrcode package's UriPathUtils). */
public class UriPathUtils extends com.mm.android.mobilecommon.qrcode.decode.UriPathUtils {
}
