// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.AddressPicker: linked province, city and
// county wheels over the areas.json tree, reports the three picked entities.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * The wheels here are android.widget.NumberPicker views, while AndroidPicker draws its own
 * WheelView, so look and scrolling differ from the library.
 */
public class AddressPicker extends WheelPicker {
    private final List<Province> provinces;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private NumberPicker provinceWheel, cityWheel, countyWheel;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Names to preselect; an area whose name starts with the given text matches ("贵州" → "贵州省"). */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    @Override
    protected void makeWheels() {
        provinceWheel = addWheel(null);
        cityWheel = addWheel(null);
        countyWheel = addWheel(null);
        fill(provinceWheel, names(provinces), find(provinces, selectedProvince));
        updateCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateCities("", ""));
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateCounties(""));
    }

    private void updateCities(String city, String county) {
        List<City> cities = cities();
        fill(cityWheel, names(cities), find(cities, city));
        updateCounties(county);
    }

    private void updateCounties(String county) {
        List<County> counties = counties();
        fill(countyWheel, names(counties), find(counties, county));
    }

    private List<City> cities() {
        Province p = at(provinces, provinceWheel);
        return p == null || p.getCities() == null ? new ArrayList<>() : p.getCities();
    }

    private List<County> counties() {
        City c = at(cities(), cityWheel);
        return c == null || c.getCounties() == null ? new ArrayList<>() : c.getCounties();
    }

    private static <T> T at(List<T> list, NumberPicker wheel) {
        int i = wheel.getValue();
        return i < list.size() ? list.get(i) : null;
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) names[i] = areas.get(i).getName();
        return names;
    }

    /** Index of the first area whose name starts with name, else 0. */
    private static int find(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            String n = areas.get(i).getName();
            if (name.length() > 0 && n != null && n.startsWith(name)) return i;
        }
        return 0;
    }

    @Override
    protected void onSubmit() {
        Province province = at(provinces, provinceWheel);
        City city = at(cities(), cityWheel);
        County county = at(counties(), countyWheel);
        if (onAddressPickListener != null && province != null && city != null && county != null) {
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
