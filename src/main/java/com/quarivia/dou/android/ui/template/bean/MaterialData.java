package com.quarivia.dou.android.ui.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slot of a template: the length the template gives it (validDuration, ms) and the picture or
 * video picked for it (path, "" while empty), with the crop, rotation, scale and mirror settings
 * that come back from cropping.
 */
public class MaterialData implements Parcelable {
    private String path = "";
    private long validDuration;
    private long cutTrimIn;
    private long cutTrimOut;
    private float glLeftBottomX;
    private float glLeftBottomY;
    private float glRightTopX;
    private float glRightTopY;
    private float rotation;
    private float scaleX;
    private float scaleY;
    private float templateCenterX;
    private float templateCenterY;
    private float templateScaleWidth;
    private float templateScaleHeight;
    private boolean mirrorStatus;
    private boolean verticalMirrorStatus;

    public MaterialData() {
    }

    protected MaterialData(Parcel in) {
        path = in.readString();
        validDuration = in.readLong();
        cutTrimIn = in.readLong();
        cutTrimOut = in.readLong();
        glLeftBottomX = in.readFloat();
        glLeftBottomY = in.readFloat();
        glRightTopX = in.readFloat();
        glRightTopY = in.readFloat();
        rotation = in.readFloat();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        templateCenterX = in.readFloat();
        templateCenterY = in.readFloat();
        templateScaleWidth = in.readFloat();
        templateScaleHeight = in.readFloat();
        mirrorStatus = in.readByte() != 0;
        verticalMirrorStatus = in.readByte() != 0;
    }

    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(validDuration);
        dest.writeLong(cutTrimIn);
        dest.writeLong(cutTrimOut);
        dest.writeFloat(glLeftBottomX);
        dest.writeFloat(glLeftBottomY);
        dest.writeFloat(glRightTopX);
        dest.writeFloat(glRightTopY);
        dest.writeFloat(rotation);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeFloat(templateCenterX);
        dest.writeFloat(templateCenterY);
        dest.writeFloat(templateScaleWidth);
        dest.writeFloat(templateScaleHeight);
        dest.writeByte((byte) (mirrorStatus ? 1 : 0));
        dest.writeByte((byte) (verticalMirrorStatus ? 1 : 0));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }

    public long getCutTrimIn() {
        return cutTrimIn;
    }

    public void setCutTrimIn(long cutTrimIn) {
        this.cutTrimIn = cutTrimIn;
    }

    public long getCutTrimOut() {
        return cutTrimOut;
    }

    public void setCutTrimOut(long cutTrimOut) {
        this.cutTrimOut = cutTrimOut;
    }

    public float getGlLeftBottomX() {
        return glLeftBottomX;
    }

    public void setGlLeftBottomX(float glLeftBottomX) {
        this.glLeftBottomX = glLeftBottomX;
    }

    public float getGlLeftBottomY() {
        return glLeftBottomY;
    }

    public void setGlLeftBottomY(float glLeftBottomY) {
        this.glLeftBottomY = glLeftBottomY;
    }

    public float getGlRightTopX() {
        return glRightTopX;
    }

    public void setGlRightTopX(float glRightTopX) {
        this.glRightTopX = glRightTopX;
    }

    public float getGlRightTopY() {
        return glRightTopY;
    }

    public void setGlRightTopY(float glRightTopY) {
        this.glRightTopY = glRightTopY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getTemplateCenterX() {
        return templateCenterX;
    }

    public void setTemplateCenterX(float templateCenterX) {
        this.templateCenterX = templateCenterX;
    }

    public float getTemplateCenterY() {
        return templateCenterY;
    }

    public void setTemplateCenterY(float templateCenterY) {
        this.templateCenterY = templateCenterY;
    }

    public float getTemplateScaleWidth() {
        return templateScaleWidth;
    }

    public void setTemplateScaleWidth(float templateScaleWidth) {
        this.templateScaleWidth = templateScaleWidth;
    }

    public float getTemplateScaleHeight() {
        return templateScaleHeight;
    }

    public void setTemplateScaleHeight(float templateScaleHeight) {
        this.templateScaleHeight = templateScaleHeight;
    }

    public boolean isMirrorStatus() {
        return mirrorStatus;
    }

    public void setMirrorStatus(boolean mirrorStatus) {
        this.mirrorStatus = mirrorStatus;
    }

    public boolean isVerticalMirrorStatus() {
        return verticalMirrorStatus;
    }

    public void setVerticalMirrorStatus(boolean verticalMirrorStatus) {
        this.verticalMirrorStatus = verticalMirrorStatus;
    }
}
