/*
 * Loads one edit type's menu tree from a JSON asset into a single shared list, which the caller
 * reads back through getEditMenus after calling initMenuConfig.
 */
package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor menus, read from assets/menu/edit_menu.json: for each edit type ("edit", ...) its
 * first-level menus with their second-level items. An edit type that the file does not name gets
 * the menus of "edit".
 */
public class MenuConfig {
    private static final String TAG = "MenuConfig";
    private static final String FILE = "menu/edit_menu.json";
    private static final String DEFAULT_TYPE = "edit";
    /**
     * Created eagerly; all callers share one list, whose contents each initMenuConfig call
     * replaces.
     */
    private static final MenuConfig INSTANCE = new MenuConfig();

    private final List<EditMenuBean> editMenus = new ArrayList<>();

    public static MenuConfig getInstance() {
        return INSTANCE;
    }

    public List<EditMenuBean> getEditMenus() {
        return editMenus;
    }

    public void initMenuConfig(Context context, String editType) {
        // If reading or parsing fails, the menus parsed before the failure stay in the list and
        // the error is only logged.
        editMenus.clear();
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // A null or unknown edit type falls back to "edit"; if that key is missing too, the
            // list stays empty.
            JSONArray menus = config.optJSONArray(editType != null && config.has(editType) ? editType : DEFAULT_TYPE);
            for (int i = 0; menus != null && i < menus.length(); i++) {
                JSONObject first = menus.getJSONObject(i);
                EditMenuBean bean = bean(first);
                JSONArray children = first.optJSONArray("children");
                // "children" is optional; without it, a menu has no second-level items.
                for (int k = 0; children != null && k < children.length(); k++) {
                    bean.getChildren().add(bean(children.getJSONObject(k)));
                }
                editMenus.add(bean);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "menu config: " + e);
        }
    }

    private static EditMenuBean bean(JSONObject item) throws JSONException {
        // "id" and "name" are required, and a missing one throws and stops the whole load.
        // "drawableName" is optional, and "enable" defaults to true.
        return new EditMenuBean(item.getInt("id"), item.getString("name"), item.optString("drawableName"), item.optBoolean("enable", true));
    }
}
