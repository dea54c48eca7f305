/*
 * Parses the asset once in the constructor into mAreas; in each entry, element 0 is the province
 * and the remaining elements are its cities. The province wheel's value is the index into mAreas.
 * showCities rebuilds the city wheel from that entry, so province changes and setProvinceAndCity
 * both go through it.
 */
package com.quaviro.yinyuestage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.quaviro.yinyuestage.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province and city picker (layout dlg_select_position): two wheels over the asset area.txt,
 * one line per province: its name, then its cities, separated by spaces. Turning the province
 * wheel fills the city wheel; the right button hands both names to AreaListener.areaChanged,
 * the left one cancels.
 */
public class PositionDialog extends Dialog implements View.OnClickListener {

    public interface AreaListener {
        void areaChanged(String province, String city);
    }

    /**
     * Filled once by the constructor and not changed afterwards; index p matches province wheel
     * value p.
     */
    private final List<String[]> mAreas = new ArrayList<String[]>();
    private final NumberPicker mProvinceWheel;
    private final NumberPicker mCityWheel;
    private AreaListener mListener;

    public PositionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_select_position);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("area.txt"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped so they do not become empty provinces. Trimming before
                // the split drops leading spaces, which would otherwise produce an empty first
                // name.
                if (line.trim().length() > 0) {
                    // For example, the line "A B C" becomes {"A","B","C"}: province A with cities
                    // B and C.
                    mAreas.add(line.trim().split("\\s+"));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("area.txt", e);
        }
        String[] provinces = new String[mAreas.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = mAreas.get(i)[0];
        }
        mProvinceWheel = (NumberPicker) findViewById(R.id.wheel_province);
        mProvinceWheel.setDisplayedValues(provinces);
        mProvinceWheel.setMinValue(0);
        mProvinceWheel.setMaxValue(provinces.length - 1);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard, so the wheel only scrolls.
        mProvinceWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mProvinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A newly chosen province always starts its city wheel at the first city.
                showCities(newVal, 0);
            }
        });
        mCityWheel = (NumberPicker) findViewById(R.id.wheel_city);
        mCityWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        showCities(0, 0);
        findViewById(R.id.wheel_dlg_btn_left).setOnClickListener(this);
        findViewById(R.id.wheel_dlg_btn_right).setOnClickListener(this);
    }

    public void setAreaListener(AreaListener listener) {
        mListener = listener;
    }

    /** Turns the wheels to the given names; an unknown province or city leaves the first one. */
    public void setProvinceAndCity(String province, String city) {
        for (int p = 0; p < mAreas.size(); p++) {
            String[] area = mAreas.get(p);
            if (area[0].equals(province)) {
                mProvinceWheel.setValue(p);
                // lastIndexOf searches the whole entry, including the province at index 0, so a
                // city found at array index i is wheel value i - 1. With {"A","B","C"} and city C,
                // this gives 2 - 1 = 1. A city that is not found gives -1 - 1 = -2, and max turns
                // that into 0.
                showCities(p, Math.max(0, Arrays.asList(area).lastIndexOf(city) - 1));
                return;
            }
        }
        mProvinceWheel.setValue(0);
        showCities(0, 0);
    }

    private void showCities(int province, int city) {
        String[] area = mAreas.get(province);
        // Drops element 0, the province name, so city value i is area[i + 1].
        String[] cities = Arrays.copyOfRange(area, 1, area.length);
        // the values shown must fit the range while it changes
        mCityWheel.setDisplayedValues(null);
        mCityWheel.setMinValue(0);
        mCityWheel.setMaxValue(cities.length - 1);
        mCityWheel.setDisplayedValues(cities);
        mCityWheel.setValue(city);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wheel_dlg_btn_right && mListener != null) {
            // The names come from the displayed arrays at the current values, so they match what
            // the wheels show.
            mListener.areaChanged(mProvinceWheel.getDisplayedValues()[mProvinceWheel.getValue()],
                    mCityWheel.getDisplayedValues()[mCityWheel.getValue()]);
        }
        // Both buttons dismiss the dialog; only the right button, with a listener set, reports a
        // choice.
        dismiss();
    }
}
