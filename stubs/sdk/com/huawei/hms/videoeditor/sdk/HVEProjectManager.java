/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * Keeps the draft projects in memory, the last saved first.
 */
package com.huawei.hms.videoeditor.sdk;

import java.util.ArrayList;
import java.util.List;

public class HVEProjectManager {
    /**
     * Drafts sit only in this static list and are gone when the process ends, unlike Huawei's
     * video editor kit, which keeps saved drafts on the device.
     */
    private static final List<HVEProject> drafts = new ArrayList<>();

    public static synchronized List<HVEProject> getDraftProjects() {
        return new ArrayList<>(drafts);
    }

    public static synchronized void deleteProject(String projectId) {
        drafts.remove(find(projectId));
    }

    public static synchronized void updateProjectName(String projectId, String name) {
        HVEProject project = find(projectId);
        if (project != null) {
            project.name = name;
        }
    }

    static synchronized HVEProject find(String projectId) {
        for (HVEProject project : drafts) {
            if (project.projectId.equals(projectId)) {
                return project;
            }
        }
        return null;
    }

    static synchronized void save(String projectId, HVETimeLine timeLine) {
        HVEProject project = find(projectId);
        if (project == null) {
            project = new HVEProject(projectId, timeLine);
        }
        project.timeLine = timeLine;
        drafts.remove(project);
        drafts.add(0, project);
    }
}
