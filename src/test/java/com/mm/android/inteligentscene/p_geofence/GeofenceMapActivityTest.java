/*
 * Drives the geofence flow under the ScenePages.signedIn rule. startNewScene(2) opens the guide,
 * its next button opens GeofenceMapActivity, and confirmOnMap moves the map camera and presses
 * confirm. The map page then either starts the scene editor, for a new scene, or returns a result
 * to the editor that opened it. The tests check several things: the confirmed place becomes the
 * editor's GEOINTO condition, a stored place moved on one axis asks before back, and a stored
 * place reopens at zoom 14 on its centre regardless of a GPS fix. They also check that a fix after
 * the page restarts recentres the map, and that missing background location shows an explanation
 * whose OK requests permissions. The helpers idle the main looper after each step because map and
 * location callbacks run there.
 */
package com.mm.android.inteligentscene.p_geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.ScenePages;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * SCENE-7: a geofence automation started from the scene page's "+" picks its place on the map and
 * opens the editor with it; the editor's condition panel opens the map again (request 10010) and
 * the place moved to there becomes the condition the editor holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceMapActivityTest {
    /**
     * The rule signs in before each test, then stops the session and clears SceneCache after it,
     * so each test starts signed in with an empty scene cache.
     */
    @Rule
    public final ExternalResource cloud = ScenePages.signedIn();

    @Test
    public void thePlacePickedOnTheMapIsTheConditionsPlace() {
        allowLocation();
        // Row 2 of the "+" picker must start the geofence guide, as the next assertion checks.
        Intent first = ScenePages.startNewScene(2);
        assertEquals(GeofenceGuideActivity.class.getName(), first.getComponent().getClassName());
        GeofenceGuideActivity guide = Robolectric.buildActivity(GeofenceGuideActivity.class, first).setup().get();
        guide.findViewById(R.id.geofence_guide_next).performClick();
        // On a new scene the confirmation starts the editor instead of returning a result, so the
        // next started activity is read.
        Intent editorIntent = confirmOnMap(Shadows.shadowOf(guide).getNextStartedActivity(), 52.52, 13.405)
                .getNextStartedActivity();
        assertEquals(InteligentSceneEditActivity.class.getName(), editorIntent.getComponent().getClassName());
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class, editorIntent).setup().get();
        assertEquals(editor.getString(R.string.smart_scene_arrived),
                ((android.widget.TextView) editor.findViewById(R.id.add_action_name)).getText().toString());

        editor.findViewById(R.id.edit_scene_condition_content).performClick();
        ShadowActivity.IntentForResult map = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        // The map is opened for a result under request code 10010. Handing the result back under
        // that code is what lets the editor replace its condition.
        assertEquals(10010, map.requestCode);
        ShadowActivity moved = confirmOnMap(map.intent, 48.8566, 2.3522);
        // Delivers the map page's result code and data to the editor as if that page had finished.
        Shadows.shadowOf(editor).receiveResult(map.intent, moved.getResultCode(), moved.getResultIntent());

        editor.findViewById(R.id.edit_scene_condition_content).performClick();
        // Opening the condition again makes the editor send its current condition in the
        // "CONDITION_INFO" extra, which is how the test reads what it now holds.
        ConditionInfo held = (ConditionInfo) Shadows.shadowOf(editor).getNextStartedActivityForResult().intent.getSerializableExtra("CONDITION_INFO");
        assertEquals("GEOINTO", held.getEntityType());
        // The 0.05 degree tolerance allows for the stored coordinates being rounded.
        assertEquals(48.8566, Double.parseDouble(held.getProperties().get("latitude")), 0.05);
        assertEquals(2.3522, Double.parseDouble(held.getProperties().get("longitude")), 0.05);
    }

    /** A stored place moved east only is an edit: back asks before it drops it. */
    @Test
    public void aStoredPlaceMovedAlongOneAxisAsksBeforeBack() {
        GeofenceMapActivity page = storedPlacePage();
        SupportMapFragment map = (SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map);
        // Only the longitude changes (13.405 to 13.455) while latitude stays 52.52; a change on
        // one axis alone must still count as an edit.
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.52, 13.455), 14f)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((CommonTitle) page.findViewById(R.id.me_settings_title)).getTitleView(CommonTitle.ID_LEFT).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Back did not finish the page, because the unsaved-change dialog holds it open.
        assertFalse(page.isFinishing());
        LCAlertDialog dialog = null;
        // Keeps the last LCAlertDialog among the page's fragments.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof LCAlertDialog ? (LCAlertDialog) f : dialog;
        }
        assertNotNull(dialog);
        assertEquals(page.getString(R.string.device_manager_not_saved_tip),
                ((android.widget.TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
    }

    /** A stored place opens at the zoom its radius was picked at (14 in confirmOnMap), not at its radius in metres. */
    @Test
    public void aStoredPlaceOpensAtTheZoomOfItsRadius() {
        GeofenceMapActivity page = storedPlacePage();
        // The GPS fix is far from the stored place, so a camera that followed it would fail both
        // assertions.
        fixAt(48.8566, 2.3522);

        // 14f is the zoom confirmOnMap used when the place was first picked.
        assertEquals(14f, camera(page).zoom, 0.05f);
        // The camera stays on the stored latitude 52.52, not the fix's 48.8566.
        assertEquals(52.52, camera(page).target.latitude, 0.001);
    }

    /** Back from another screen, the map still follows the phone's position: a fix centres it there. */
    @Test
    public void backOnTheMapAFixCentresIt() {
        allowLocation();
        GeofenceGuideActivity guide = Robolectric.buildActivity(GeofenceGuideActivity.class, ScenePages.startNewScene(2)).setup().get();
        guide.findViewById(R.id.geofence_guide_next).performClick();
        ActivityController<GeofenceMapActivity> page = Robolectric.buildActivity(GeofenceMapActivity.class,
                Shadows.shadowOf(guide).getNextStartedActivity()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Pause, stop, restart and resume take the page away and back, so location updates must be
        // running again after the restart.
        page.pause().stop().restart().resume();
        fixAt(48.8566, 2.3522);

        // The camera followed the fix to 48.8566.
        assertEquals(48.8566, camera(page.get()).target.latitude, 0.001);
    }

    /** Without background location the map explains what the geofence needs it for, and its OK asks for it. */
    @Test
    public void withoutBackgroundLocationTheMapExplainsItAndAsksForIt() {
        // Fine and coarse location are granted but background location is not, which is the case
        // that shows the explanation.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        GeofenceGuideActivity guide = Robolectric.buildActivity(GeofenceGuideActivity.class, ScenePages.startNewScene(2)).setup().get();
        guide.findViewById(R.id.geofence_guide_next).performClick();
        GeofenceMapActivity page = Robolectric.buildActivity(GeofenceMapActivity.class, Shadows.shadowOf(guide).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        LCAlertDialog dialog = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof LCAlertDialog ? (LCAlertDialog) f : dialog;
        }
        assertNotNull(dialog);
        assertEquals(page.getString(R.string.geofence_backgroud_location_permission_explain),
                ((android.widget.TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        // tv_right_btn is the dialog's OK.
        dialog.getView().findViewById(R.id.tv_right_btn).performClick();
        // Robolectric records a permission request as a started activity with the system's
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(page).getNextStartedActivity().getAction());
    }

    private static void allowLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Enabling location on the LocationManager shadow lets the map page receive fixes.
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** A new scene's place picked on the map (52.52, 13.405), opened again from the editor's condition. */
    private static GeofenceMapActivity storedPlacePage() {
        allowLocation();
        GeofenceGuideActivity guide = Robolectric.buildActivity(GeofenceGuideActivity.class, ScenePages.startNewScene(2)).setup().get();
        guide.findViewById(R.id.geofence_guide_next).performClick();
        Intent editorIntent = confirmOnMap(Shadows.shadowOf(guide).getNextStartedActivity(), 52.52, 13.405)
                .getNextStartedActivity();
        InteligentSceneEditActivity<?> editor = Robolectric.buildActivity(InteligentSceneEditActivity.class, editorIntent).setup().get();
        editor.findViewById(R.id.edit_scene_condition_content).performClick();
        // The intent is the one the editor started for a result, so the page opens with the place
        // stored at 52.52, 13.405.
        GeofenceMapActivity page = Robolectric.buildActivity(GeofenceMapActivity.class,
                Shadows.shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // Idling lets the map's asynchronous setup finish before the caller reads or moves the
        // camera.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The phone's position reported by GPS. */
    private static void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // simulateLocation hands the fix to registered listeners; idling then runs their
        // main-thread callbacks.
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraPosition camera(GeofenceMapActivity page) {
        CameraPosition[] camera = new CameraPosition[1];
        ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> camera[0] = googleMap.getCameraPosition());
        // The getMapAsync callback runs on the main looper, so idling here fills camera[0] before
        // it is returned. It stays null if the map never became ready.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return camera[0];
    }

    /** Opens the map page, moves the map to the place and confirms it. */
    private static ShadowActivity confirmOnMap(Intent intent, double latitude, double longitude) {
        Activity page = Robolectric.buildActivity(GeofenceMapActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment map = (SupportMapFragment) ((GeofenceMapActivity) page).getSupportFragmentManager().findFragmentById(R.id.map);
        // Zoom is fixed at 14, which is the zoom a stored place must reopen at.
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14f)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The confirm button takes the current camera target as the place. The returned shadow
        // lets callers read either the started editor or the page's result.
        page.findViewById(R.id.geofence_operator_btn).performClick();
        return Shadows.shadowOf(page);
    }
}
