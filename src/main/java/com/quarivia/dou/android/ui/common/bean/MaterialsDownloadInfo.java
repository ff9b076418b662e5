package com.quarivia.dou.android.ui.common.bean;

/**
 * The state of a material's download for a list: the material, its place in the list shown
 * (position, header included) and in the data (dataPosition), and the progress in percent.
 */
public class MaterialsDownloadInfo {
    private final CloudMaterialBean materialBean;
    private final int position;
    private final int dataPosition;
    private final int progress;

    public MaterialsDownloadInfo(CloudMaterialBean materialBean, int position, int dataPosition, int progress) {
        this.materialBean = materialBean;
        this.position = position;
        this.dataPosition = dataPosition;
        this.progress = progress;
    }

    public CloudMaterialBean getMaterialBean() {
        return materialBean;
    }

    public String getContentId() {
        return materialBean.getId();
    }

    public int getPosition() {
        return position;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public int getProgress() {
        return progress;
    }
}
