package com.ralrinia.wangzai.stats;

import com.google.gson.Gson;

/**
 * The one Gson of the app's requests.
 */
public class GsonHolder {
    private static final GsonHolder instance = new GsonHolder();
    private final Gson gson = new Gson();

    public static GsonHolder getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
