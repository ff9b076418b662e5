package com.quarivia.dou.android.ui.template.utils;

import com.quarivia.dou.android.ui.common.bean.MediaData;
import com.quarivia.dou.android.ui.template.bean.MaterialData;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a template's slots (MaterialData) to the editor's media (MediaData) and back: the path
 * and the crop, rotation, scale and mirror settings. The slot's length has no place in MediaData.
 */
public final class CropDataHelper {
    private CropDataHelper() {
    }

    public static MediaData convertMaterialDataToMediaData(MaterialData materialData) {
        MediaData mediaData = new MediaData();
        mediaData.setPath(materialData.getPath());
        mediaData.setCutTrimIn(materialData.getCutTrimIn());
        mediaData.setCutTrimOut(materialData.getCutTrimOut());
        mediaData.setGlLeftBottomX(materialData.getGlLeftBottomX());
        mediaData.setGlLeftBottomY(materialData.getGlLeftBottomY());
        mediaData.setGlRightTopX(materialData.getGlRightTopX());
        mediaData.setGlRightTopY(materialData.getGlRightTopY());
        mediaData.setRotation(materialData.getRotation());
        mediaData.setScaleX(materialData.getScaleX());
        mediaData.setScaleY(materialData.getScaleY());
        mediaData.setTemplateCenterX(materialData.getTemplateCenterX());
        mediaData.setTemplateCenterY(materialData.getTemplateCenterY());
        mediaData.setTemplateScaleWidth(materialData.getTemplateScaleWidth());
        mediaData.setTemplateScaleHeight(materialData.getTemplateScaleHeight());
        mediaData.setMirrorStatus(materialData.isMirrorStatus());
        mediaData.setVerticalMirrorStatus(materialData.isVerticalMirrorStatus());
        return mediaData;
    }

    public static List<MaterialData> convertMediaDataToMaterialData(List<MediaData> mediaDatas) {
        ArrayList<MaterialData> materialDatas = new ArrayList<>();
        for (MediaData mediaData : mediaDatas) {
            MaterialData materialData = new MaterialData();
            materialData.setPath(mediaData.getPath());
            materialData.setCutTrimIn(mediaData.getCutTrimIn());
            materialData.setCutTrimOut(mediaData.getCutTrimOut());
            materialData.setGlLeftBottomX(mediaData.getGlLeftBottomX());
            materialData.setGlLeftBottomY(mediaData.getGlLeftBottomY());
            materialData.setGlRightTopX(mediaData.getGlRightTopX());
            materialData.setGlRightTopY(mediaData.getGlRightTopY());
            materialData.setRotation(mediaData.getRotation());
            materialData.setScaleX(mediaData.getScaleX());
            materialData.setScaleY(mediaData.getScaleY());
            materialData.setTemplateCenterX(mediaData.getTemplateCenterX());
            materialData.setTemplateCenterY(mediaData.getTemplateCenterY());
            materialData.setTemplateScaleWidth(mediaData.getTemplateScaleWidth());
            materialData.setTemplateScaleHeight(mediaData.getTemplateScaleHeight());
            materialData.setMirrorStatus(mediaData.isMirrorStatus());
            materialData.setVerticalMirrorStatus(mediaData.isVerticalMirrorStatus());
            materialDatas.add(materialData);
        }
        return materialDatas;
    }
}
