/*
 * Shows a map for a coordinate pair passed in the launching intent. onCreate stores the two extras
 * in fields and then requests the map from the layout's fragment. onMapReady later hands that map
 * and the stored coordinates to GrouperMapService, so the fields must be set before getMapAsync is
 * called. The toolbar's up arrow just finishes the screen.
 */
package com.alrevia.mk.modules.map;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.GrouperMapService;

/**
 * Full-screen map with a marker on the "latitude" and "longitude" extras. Unlike the small maps of
 * the deal and contact screens, this one can be zoomed and moved.
 */
public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    Toolbar toolbar;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        toolbar = findViewById(R.id.toolbar);

        setupToolbar();

        // A missing extra reads as 0, so an intent without coordinates gives the map service the
        // point 0, 0.
        latitude = getIntent().getDoubleExtra(GrouperMapService.LATITUDE, 0);
        longitude = getIntent().getDoubleExtra(GrouperMapService.LONGITUDE, 0);

        // The fragment with id map comes from the layout, and getMapAsync calls onMapReady back on
        // this activity once the map exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.location_title);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // 255 is the top of the 0 to 255 alpha range, so the toolbar background is made fully
        // opaque on every resume, and invalidate redraws it.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // No reference to the service is kept here; it is given the map together with the
        // coordinates read in onCreate.
        new GrouperMapService(this, googleMap, false, latitude, longitude);
    }
}
