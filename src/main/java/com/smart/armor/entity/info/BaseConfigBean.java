/*
 * Sets the contract a config bean meets for its loader: a version number, a validity check and a
 * remote update address.
 */
package com.smart.armor.entity.info;

public interface BaseConfigBean {
    /**
     * 获取版本
     */
    public long getVersion();

    /**
     * 数据是否合法
     */
    public boolean isValid();

    /**
     * 获取远程的更新地址
     */
    public String getUrl();
}
