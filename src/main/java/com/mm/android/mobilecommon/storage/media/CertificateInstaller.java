package com.mm.android.mobilecommon.storage.media;

/** The file installing of com.mm.android.mobilecommon.helper.file.CertificateInstaller, under the name this package's callers use. */
public class CertificateInstaller extends com.mm.android.mobilecommon.helper.file.CertificateInstaller {
}
