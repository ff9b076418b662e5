/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Where a downloaded model would lie. Nothing downloads models here, so the file is never there.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;

import java.io.File;

public class LocalModelManager {
    private final Object model;

    public LocalModelManager(VoiceMorphBgmModel model) {
        this.model = model;
    }

    public String getModelFilePath() {
        File models = new File(HAEApplication.getInstance().getAppContext().getFilesDir(), "models");
        return new File(models, model.getClass().getSimpleName()).getPath();
    }
}
