/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * A draft project: its id, its name and the timeline that was saved.
 */
package com.huawei.hms.videoeditor.sdk;

public class HVEProject {
    final String projectId;
    String name;
    HVETimeLine timeLine;

    HVEProject(String projectId, HVETimeLine timeLine) {
        this.projectId = projectId;
        this.name = projectId;
        this.timeLine = timeLine;
    }

    public String getName() {
        return name;
    }
}
