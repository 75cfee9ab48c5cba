/*
 * Gson-mapped description of a navigation config download with its version, MD5, size and download
 * URL. Missing JSON keys keep the 0 and empty-string defaults, and isValid accepts every instance.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.BaseConfigBean;

public class NavConfigBean implements BaseConfigBean
{

    @SerializedName("version")
    public Integer version = 0;

    @SerializedName("md5")
    public String md5 = "";

    @SerializedName("size")
    public Integer size = 0;

    @SerializedName("download_url")
    public String downloadurl = "";

    /**
     * Unboxes the Integer and widens it to long, so a JSON null for version makes this throw.
     */
    @Override
    public long getVersion() {
        return version;
    }

    public boolean isValid() {
        return true;
    }

    public String getUrl() { return downloadurl; }

    public String getMd5() { return md5; }

    public Integer getSize() { return size; }
}
