/*
 * Shows a vertical list of promoted apps, read as a JSON array from the remote config key
 * "more_apps". An up arrow closes the screen, and an empty value closes it at once.
 */
package com.obterex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moreapps.AppsAdapter;
import config.RemoteConfigManager;
import com.obterex.pipphotoeditor.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class MoreAppsActivity extends AppCompatActivity  {

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow closes the screen, and the event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        View appBarView = this.findViewById(R.id.appbar);
        Toolbar mtoolbar = (Toolbar) appBarView;
        this.setSupportActionBar(mtoolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar titleBar = this.getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle("More Apps (Ads)");
        }

        View recyclerView = this.findViewById(R.id.moreAppsRecycler);
        RecyclerView moreAppsRecycler = (RecyclerView) recyclerView;
        // false means the list is not reversed.
        moreAppsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The whole string is parsed as one JSON array and handed to AppsAdapter, which builds the
        // rows.
        String jsonString = RemoteConfigManager.getInstance().getString("more_apps");

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                moreAppsRecycler.setAdapter(new AppsAdapter(this, jsonArray));
            } else {
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
