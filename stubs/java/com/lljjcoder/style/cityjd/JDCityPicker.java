// Stand-in for the city picker's "JD style" JDCityPicker (com.lljjcoder.style.cityjd.JDCityPicker): a
// bottom sheet that lists provinces, then the chosen province's cities, then the chosen city's
// districts. Tabs above the list show the choices so far and step back to a level when tapped.
// Picking a district reports province, city and district and closes; closing otherwise reports a
// cancel. The region data is the raw resource citypicker_region_data (a few real provinces).
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.R;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    private static final int COLOR_SELECTED = Color.parseColor("#E1251B");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private Context context;
    private JDCityConfig config;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;

    private Dialog dialog;
    private ListView listView;
    private final TextView[] tabs = new TextView[3];
    private int level;
    private ProvinceBean province;
    private CityBean city;

    public void init(Context context) {
        this.context = context;
        provinces = loadProvinces(context);
    }

    /**
     * The config is stored but never read, so this stub always steps through province, city and
     * district, unlike the library, which takes its levels from the config's show type.
     */
    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (dialog == null) {
            buildDialog();
        }
        province = null;
        city = null;
        showLevel(0);
        dialog.show();
    }

    private void buildDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(COLOR_NORMAL);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setTextColor(Color.GRAY);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        titleRow.addView(close);
        root.addView(titleRow);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel < level) {
                        showLevel(tabLevel);
                    }
                }
            });
            tabs[i] = tab;
            tabRow.addView(tab);
        }
        root.addView(tabRow);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(position);
            }
        });
        int listHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onPicked(int position) {
        if (level == 0) {
            province = provinces.get(position);
            showLevel(1);
        } else if (level == 1) {
            city = province.getCityList().get(position);
            showLevel(2);
        } else {
            DistrictBean district = city.getDistrictList().get(position);
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(province, city, district);
            }
        }
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        List<String> names = new ArrayList<>();
        if (level == 0) {
            for (ProvinceBean p : provinces) names.add(p.getName());
        } else if (level == 1) {
            for (CityBean c : province.getCityList()) names.add(c.getName());
        } else {
            for (DistrictBean d : city.getDistrictList()) names.add(d.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));

        String[] tabTexts = {
                level == 0 ? "请选择" : province.getName(),
                level == 1 ? "请选择" : (level > 1 ? city.getName() : null),
                level == 2 ? "请选择" : null};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(tabTexts[i]);
            tabs[i].setVisibility(tabTexts[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setTextColor(i == level ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private static List<ProvinceBean> loadProvinces(Context context) {
        List<ProvinceBean> result = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.citypicker_region_data)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject p = provinceArray.getJSONObject(i);
                JSONArray cityArray = p.getJSONArray("cityList");
                List<CityBean> cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject c = cityArray.getJSONObject(j);
                    JSONArray districtArray = c.getJSONArray("districtList");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (int k = 0; k < districtArray.length(); k++) {
                        districts.add(new DistrictBean(districtArray.getString(k)));
                    }
                    cities.add(new CityBean(c.getString("name"), districts));
                }
                result.add(new ProvinceBean(p.getString("name"), cities));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city data citypicker_region_data unreadable", e);
        }
        return result;
    }
}
