package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.SearchFilterAcademicTermsAdapter;
import com.garriza.ui.adapter.SearchFilterBoardAdapter;
import com.garriza.ui.adapter.SearchFilterBookTypesAdapter;
import com.garriza.ui.adapter.SearchFilterClassAdapter;
import com.garriza.ui.adapter.SearchFilterLanguageAdapter;
import com.garriza.ui.adapter.SearchFilterPublishersAdapter;
import com.garriza.ui.adapter.SearchFilterSubjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Advanced search: seven lists of filter values from the server. Search sends the ticked names,
 * one array per filter, to CatalogActivity ("json_data" with "advance_search" 1); this screen
 * stays below the results, whose filter button comes back here.
 */
public class FilterActivity extends BaseActivity {

    private static final String[] KEYS = {"board", "class", "subject", "language", "publisher", "book_type", "academic_term"};
    private static final String[] TITLES = {"Board", "Class", "Subject", "Language", "Publisher", "Book type", "Academic term"};
    private final List<List<AdvanceSearchCommonItem>> lists = new ArrayList<>();
    private LinearLayout llFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        llFilters = new LinearLayout(this);
        llFilters.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llFilters);
        setContentView(scrollView);
        setupActionBar("Advanced search");
        new DataSource(this).getAdvanceSearchFilters(new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Map<String, List<AdvanceSearchCommonItem>> filters = new Gson().fromJson(jsonObject.toString(),
                        new TypeToken<Map<String, List<AdvanceSearchCommonItem>>>() {
                        }.getType());
                for (String key : KEYS) {
                    lists.add(filters.get(key));
                }
                showFilters();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(FilterActivity.this, "Getting some technical issue", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showFilters() {
        RecyclerView.Adapter[] adapters = {new SearchFilterBoardAdapter(this, lists.get(0)), new SearchFilterClassAdapter(this, lists.get(1)),
                new SearchFilterSubjectAdapter(this, lists.get(2)), new SearchFilterLanguageAdapter(this, lists.get(3)),
                new SearchFilterPublishersAdapter(this, lists.get(4)), new SearchFilterBookTypesAdapter(this, lists.get(5)),
                new SearchFilterAcademicTermsAdapter(this, lists.get(6))};
        for (int i = 0; i < adapters.length; i++) {
            TextView title = new TextView(this);
            title.setText(TITLES[i]);
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapters[i]);
            llFilters.addView(title);
            llFilters.addView(recyclerView);
        }
        Button btnSearch = new Button(this);
        btnSearch.setId(R.id.btn_search);
        btnSearch.setText(R.string.search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        llFilters.addView(btnSearch);
    }

    private void search() {
        JsonObject json = new JsonObject();
        for (int i = 0; i < KEYS.length; i++) {
            JsonArray names = new JsonArray();
            for (AdvanceSearchCommonItem item : lists.get(i)) {
                if (item.isSelected()) {
                    names.add(item.getName());
                }
            }
            json.add(KEYS[i], names);
        }
        Intent intent = new Intent(this, CatalogActivity.class);
        intent.putExtra(CatalogActivity.SEARCH_FROM, "normal_search");
        intent.putExtra(CatalogActivity.JSON_DATA_FOR_ADVANCE_SEARCH, json.toString());
        intent.putExtra(CatalogActivity.IS_FROM_ADVANCE_SEARCH, 1);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
