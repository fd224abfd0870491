// Stand-in for the city picker library's picker screen (not served by any registry): a list of
// provinces, then the chosen province's cities, then that city's districts; the district tap
// returns RESULT_OK with CityBean extras "province", "city" and "area".
package com.lljjcoder.style.citythreelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.style.citylist.utils.CityListLoader;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends Activity {

    private ListView listView;
    private JSONArray shown;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CityListLoader.getInstance().getProData() == null) {
            CityListLoader.getInstance().loadProData(this);
        }
        listView = new ListView(this);
        setContentView(listView);
        show(CityListLoader.getInstance().getProData());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = name(position);
                // All three levels share one screen, so Back at the city or district list closes
                // the picker with no result, while the library's separate city and district
                // screens go back to the previous list.
                if (province == null) {
                    province = name;
                    show(shown.optJSONObject(position).optJSONArray("city"));
                } else if (city == null) {
                    city = name;
                    show(shown.optJSONObject(position).optJSONArray("area"));
                } else {
                    Intent data = new Intent();
                    data.putExtra("province", new CityBean(province));
                    data.putExtra("city", new CityBean(city));
                    data.putExtra("area", new CityBean(name));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private String name(int position) {
        Object item = shown.opt(position);
        return item instanceof String ? (String) item : shown.optJSONObject(position).optString("name");
    }

    private void show(JSONArray items) {
        shown = items;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(name(i));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
