// Stand-in for the city picker library's data loader (not served by any registry): reads the
// province, city and district file citydata.json from the class path.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityListLoader {

    private static final CityListLoader INSTANCE = new CityListLoader();
    private JSONArray proData;

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public void loadProData(Context context) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("citydata.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            proData = new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("citydata.json", e);
        }
    }

    public JSONArray getProData() {
        return proData;
    }
}
