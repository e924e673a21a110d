/*
 * Shows the numbers passed in the intent as a plain list built in code, with no layout file, and
 * returns the tapped one to the caller with RESULT_OK.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Picks one of a contact's numbers ("extra_num_list"); the chosen one goes back as "result_number".
 */
public class PhoneNumberChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_share_choose_number);
        final ArrayList<String> numbers = getIntent().getStringArrayListExtra("extra_num_list");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // numbers is the same list the adapter shows, so position indexes it directly.
                // Leaving with back sets no result, so the caller gets the default
                // RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().putExtra("result_number", numbers.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }
}
