package com.quarivia.dou.android.ui.template.bean;

import android.os.Parcel;

import com.quarivia.dou.android.ui.common.bean.MediaData;

/**
 * One slot of a template: the length the template gives it (validDuration, ms) and the picture or
 * video picked for it (path, "" while empty), with the crop, rotation, scale and mirror settings
 * that come back from cropping (those of MediaData).
 */
public class MaterialData extends MediaData {
    private long validDuration;

    public MaterialData() {
        setPath("");
    }

    protected MaterialData(Parcel in) {
        super(in);
        validDuration = in.readLong();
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(validDuration);
    }

    public long getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }
}
