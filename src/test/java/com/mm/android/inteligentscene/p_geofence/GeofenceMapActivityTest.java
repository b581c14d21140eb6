package com.mm.android.inteligentscene.p_geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import core.global.context.env.AppContextProvider;

/** SCENE-7: the place a geofence condition is moved to on the map comes back to the editor with its radius. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMapActivityTest {

    @Test
    public void thePlacePickedOnTheMapIsTheConditionsPlace() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        ConditionInfo condition = new ConditionInfo();
        condition.setEntityType("GEOINTO");
        HashMap<String, String> place = new HashMap<>();
        place.put("latitude", "52.52");
        place.put("longitude", "13.405");
        place.put("range", "14");
        condition.setProperties(place);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeofenceMapActivity.class)
                .putExtra("GEO_MODE", "GEOINTO").putExtra("CONDITION_INFO", condition);
        ActivityController<GeofenceMapActivity> page = Robolectric.buildActivity(GeofenceMapActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // the user moves the map to another place
        SupportMapFragment map = (SupportMapFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.8566, 2.3522), 14f)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Button confirm = page.get().findViewById(R.id.geofence_operator_btn);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        ShadowActivity shadow = Shadows.shadowOf(page.get());
        assertEquals(1010, shadow.getResultCode());
        ConditionInfo picked = (ConditionInfo) shadow.getResultIntent().getSerializableExtra("CONDITION_INFO");
        assertEquals("GEOINTO", picked.getEntityType());
        assertEquals(48.8566, Double.parseDouble(picked.getProperties().get("latitude")), 0.05);
        assertEquals(2.3522, Double.parseDouble(picked.getProperties().get("longitude")), 0.05);
        assertTrue(Integer.parseInt(picked.getProperties().get("range")) > 0);
        page.pause().stop().destroy();
    }
}
