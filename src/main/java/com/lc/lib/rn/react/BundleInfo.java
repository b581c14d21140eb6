/*
 * Describes a downloadable bundle: its URL, hash and unpack flag.
 */
package com.lc.lib.rn.react;

public interface BundleInfo {
    /**
     * 是否需要解包
     */
    boolean isUnpack();

    /**
     * 获取包的下载路径
     */
    String getBundleUrl();

    /**
     * 获取资源包的哈希值
     */
    String getHash();
}
