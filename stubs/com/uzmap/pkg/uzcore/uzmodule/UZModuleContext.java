package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's call context (the engine is served by no registry): the JSON params
 * of one call from the page and the callback that answers it. Paths resolve under the host's
 * folder: fs:// under its fs/ folder, widget:// under its widget/ folder.
 */
public class UZModuleContext {

    /**
     * The page's callback for one call; it may be answered many times.
     */
    public interface Callback {
        void onSuccess(JSONObject ret);
    }

    private JSONObject mParams;
    private File mHostDir;
    private Callback mCallback;

    public UZModuleContext(JSONObject params, File hostDir, Callback callback) {
        this.mParams = params;
        this.mHostDir = hostDir;
        this.mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    /**
     * fs://a/b.png gives an absolute path; widget://a/b.ttf gives file:// and an absolute path.
     */
    public String makeRealPath(String path) {
        if (path.startsWith("fs://")) {
            return new File(new File(mHostDir, "fs"), path.substring("fs://".length())).getAbsolutePath();
        }
        if (path.startsWith("widget://")) {
            return "file://" + new File(new File(mHostDir, "widget"), path.substring("widget://".length())).getAbsolutePath();
        }
        return path;
    }

    /**
     * The delete flag tells the engine whether the callback may be dropped; here it is always
     * kept.
     */
    public void success(JSONObject ret, boolean delete) {
        mCallback.onSuccess(ret);
    }
}
