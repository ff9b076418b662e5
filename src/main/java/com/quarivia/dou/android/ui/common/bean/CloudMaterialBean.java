package com.quarivia.dou.android.ui.common.bean;

/**
 * A material of the server's lists (a font, a text effect, a sound, a style): its id, name,
 * preview image, the bucket it is stored in and, once downloaded, its file on the device.
 */
public class CloudMaterialBean {
    private String id;
    private String name;
    private String previewUrl;
    private String localPath;
    private String bucketName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
