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
        return copyCrop(materialData, new MediaData());
    }

    public static List<MaterialData> convertMediaDataToMaterialData(List<MediaData> mediaDatas) {
        ArrayList<MaterialData> materialDatas = new ArrayList<>();
        for (MediaData mediaData : mediaDatas) {
            materialDatas.add(copyCrop(mediaData, new MaterialData()));
        }
        return materialDatas;
    }

    /** Copies the path and the crop, rotation, scale and mirror settings; returns {@code to}. */
    private static <T extends MediaData> T copyCrop(MediaData from, T to) {
        to.setPath(from.getPath());
        to.setCutTrimIn(from.getCutTrimIn());
        to.setCutTrimOut(from.getCutTrimOut());
        to.setGlLeftBottomX(from.getGlLeftBottomX());
        to.setGlLeftBottomY(from.getGlLeftBottomY());
        to.setGlRightTopX(from.getGlRightTopX());
        to.setGlRightTopY(from.getGlRightTopY());
        to.setRotation(from.getRotation());
        to.setScaleX(from.getScaleX());
        to.setScaleY(from.getScaleY());
        to.setTemplateCenterX(from.getTemplateCenterX());
        to.setTemplateCenterY(from.getTemplateCenterY());
        to.setTemplateScaleWidth(from.getTemplateScaleWidth());
        to.setTemplateScaleHeight(from.getTemplateScaleHeight());
        to.setMirrorStatus(from.isMirrorStatus());
        to.setVerticalMirrorStatus(from.isVerticalMirrorStatus());
        return to;
    }
}
