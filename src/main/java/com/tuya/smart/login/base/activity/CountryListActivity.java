/*
 * Builds the country picker from the SDK's default country data. Each entry becomes a CountryItem,
 * named in Chinese or English by the phone's language. The list is sorted by name and shown in a
 * CountryListView, and a tap sends the chosen row back as the activity result. The same items list
 * feeds both the adapter and the click handler, so their positions line up.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;
import com.tuya.smart.widget.contact.ContactItemInterface;
import com.tuya.smart.widget.contact.CountryListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The country list (route country_list), sorted by name with a letter index at the side; picking a
 * country returns its name and phone code as COUNTRY_NAME and PHONE_CODE.
 */
public class CountryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_country_list);
        final List<CountryItem> items = new ArrayList<>();
        boolean zh = TyCommonUtil.isZh(this);
        for (CountryBean bean : TyCommonUtil.getDefaultCountryData()) {
            items.add(new CountryItem(zh ? bean.getChinese() : bean.getEnglish(), bean.getCode()));
        }
        // Case-insensitive order, so "chad" and "Chile" sort as if both were lower case.
        Collections.sort(items, new Comparator<CountryItem>() {
            @Override
            public int compare(CountryItem a, CountryItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        CountryListView listView = (CountryListView) findViewById(R.id.lv_country);
        // ArrayAdapter fills text1 with toString, which is the name; getView adds the phone code
        // to text2.
        listView.setAdapter(new ArrayAdapter<CountryItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text2)).setText("+" + getItem(position).code);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the sorted list at the clicked position, which is the same order the
                // adapter shows.
                CountryItem item = items.get(position);
                Intent data = new Intent();
                data.putExtra("COUNTRY_NAME", item.name);
                data.putExtra("PHONE_CODE", item.code);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /** One row: the country's name (indexed by its first letter) and phone code. */
    static class CountryItem implements ContactItemInterface {
        final String name;
        final String code;

        CountryItem(String name, String code) {
            this.name = name;
            this.code = code;
        }

        @Override
        public String getItemForIndex() {
            // The first character, upper-cased in the phone's locale, is the side index letter. A
            // name must not be empty, since substring(0, 1) throws on an empty one.
            return name.substring(0, 1).toUpperCase(Locale.getDefault());
        }

        @Override
        public String getNumber() {
            // Handed to the contact widget as the row's number.
            return code;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
