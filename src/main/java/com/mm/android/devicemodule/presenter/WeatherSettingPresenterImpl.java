/*
 * Lets a page read, pick and save the place a device uses for weather, talking to the cloud with
 * raw JSON requests made through call(). The place list is loaded into groups, and the device's
 * stored place is loaded into selector unless the user has already picked one. pickLocation and
 * pickCurrentLocation replace selector and mark it changed, and saveWeatherLocation sends the
 * current selector and clears changed on success. Background work runs through CloudCalls, and
 * each callback checks that the view is still active before touching it.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDataView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceInfoView;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroup;
import com.mm.android.devicemodule.mvp.presenter.CloudCalls;
import com.mm.android.devicemodule.mvp.presenter.weather.DeviceSelector;
import com.mm.android.mobilecommon.base.mvp.BasePresenterImpl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.client.SaasApiRequestEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather location of a device's voice assistant (province, city, district). The places to
 * pick from come from the cloud (device.info.WeatherAreaListGet: areaList of {name, cityList of
 * {name, districtList}}); the device's location is read with device.info.WeatherLocationGet and
 * saved with device.info.WeatherLocationSet ({deviceId, province, city, district}). A picked place
 * stays unsaved until the page saves it.
 */
public class WeatherSettingPresenterImpl<T extends DeviceInfoView> extends BasePresenterImpl<T> implements DeviceDataView2 {
    /**
     * Timeout handed to every raw request made by call().
     */
    private static final int TIMEOUT = 10000;

    private final CloudCalls calls = new CloudCalls();
    private DHDevice device;
    /**
     * Starts as three empty strings, so getDeviceSelector and locationText have a selector even
     * before any load or pick.
     */
    private DeviceSelector selector = new DeviceSelector("", "", "");
    /**
     * Empty until a place list arrives; loadWeatherAreas replaces the whole list rather than
     * adding to it.
     */
    private List<DevKeyGroup> groups = new ArrayList<>();
    /**
     * Set by pickLocation and cleared by loadWeatherAreas and by a successful save. While it is
     * set, a late answer from loadWeatherLocation is dropped so it cannot overwrite the user's
     * pick.
     */
    private boolean changed;

    public WeatherSettingPresenterImpl(T view) {
        super(view);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void restoreDeviceData(Bundle bundle) {
        if (bundle != null) {
            device = ProviderLocator.getDeviceCacheManager().getDevice(bundle.getString("device_id"));
        }
    }

    /** Forgets any unsaved pick and loads the places to pick from. */
    @Override
    public void loadWeatherAreas() {
        // Cleared before the request starts, so a loadWeatherLocation result arriving later may
        // again replace a picked place.
        changed = false;
        calls.run(new CloudCalls.Call<List<DevKeyGroup>>() {
            @Override
            public List<DevKeyGroup> run() throws BusinessException {
                JsonObject data = call("device.info.WeatherAreaListGet", new JsonObject());
                // A missing "areaList", or one that parses to null, ends as an empty list, so this
                // path never sets groups to null.
                List<DevKeyGroup> list = data.has("areaList") ? new Gson().<List<DevKeyGroup>>fromJson(data.get("areaList"),
                        new TypeToken<List<DevKeyGroup>>() {
                        }.getType()) : null;
                return list == null ? new ArrayList<DevKeyGroup>() : list;
            }
        }, new CloudCalls.Done<List<DevKeyGroup>>() {
            @Override
            public void done(List<DevKeyGroup> result) {
                groups = result;
            }
        });
    }

    /** Reads the device's saved location and shows it. */
    @Override
    public void loadWeatherLocation() {
        // Without a view there is nowhere to show progress, and without a device there is no id to
        // ask for, so nothing is sent.
        if (!isViewActive() || device == null) {
            return;
        }
        getView().showProgressDialog();
        calls.run(new CloudCalls.Call<DeviceSelector>() {
            @Override
            public DeviceSelector run() throws BusinessException {
                JsonObject body = new JsonObject();
                body.addProperty("deviceId", device.getDeviceId());
                JsonObject data = call("device.info.WeatherLocationGet", body);
                // text() turns each missing or JSON-null field into an empty string, so every part
                // of the new selector is non-null.
                return new DeviceSelector(text(data, "province"), text(data, "city"), text(data, "district"));
            }
        }, new CloudCalls.Done<DeviceSelector>() {
            @Override
            public void done(DeviceSelector result) {
                if (isViewActive()) {
                    getView().dismissProgressDialog();
                    // Keeps a place picked while the read was in flight; the progress dialog
                    // closes either way.
                    if (!changed) {
                        selector = result;
                        getView().setLocationText(locationText());
                    }
                }
            }

            @Override
            public void failed(BusinessException e) {
                if (isViewActive()) {
                    getView().dismissProgressDialog();
                    getView().showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** The place picked on the page; saved by saveWeatherLocation. */
    @Override
    public void pickLocation(String province, String city, String district) {
        selector = new DeviceSelector(province, city, district);
        changed = true;
        if (isViewActive()) {
            getView().setLocationText(locationText());
        }
    }

    /** Picks the place the phone is at (its last known position, named by the geocoder). */
    @Override
    public void pickCurrentLocation() {
        if (!isViewActive()) {
            return;
        }
        // The application context is taken here on the calling side, before the background call
        // runs, since the view may be gone by then.
        final Context context = getView().getContextInfo().getApplicationContext();
        calls.run(new CloudCalls.Call<Address>() {
            @Override
            public Address run() throws BusinessException {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                try {
                    // Among the enabled providers, keeps the last known fix with the newest
                    // timestamp and skips providers without one; fixes at times 100 and 250 keep
                    // the one at 250.
                    for (String provider : manager.getProviders(true)) {
                        Location last = manager.getLastKnownLocation(provider);
                        if (last != null && (location == null || last.getTime() > location.getTime())) {
                            location = last;
                        }
                    }
                    // No fix at all gives null addresses; otherwise the geocoder is asked for at
                    // most one address.
                    List<Address> addresses = location == null ? null
                            : new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        return addresses.get(0);
                    }
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
                throw new BusinessException(9);
            }
        }, new CloudCalls.Done<Address>() {
            @Override
            public void done(Address address) {
                // Address parts can be null; pickLocation stores them as given, and locationText
                // skips null or empty parts.
                pickLocation(address.getAdminArea(), address.getLocality(), address.getSubLocality());
            }

            @Override
            public void failed(BusinessException e) {
                if (isViewActive()) {
                    getView().showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    /** Saves the location shown on the device. */
    @Override
    public void saveWeatherLocation() {
        if (!isViewActive() || device == null) {
            return;
        }
        getView().showProgressDialog();
        // Copied to a final local so the request sends the place shown when saving began, even if
        // another pick replaces selector meanwhile.
        final DeviceSelector location = selector;
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                JsonObject body = new JsonObject();
                body.addProperty("deviceId", device.getDeviceId());
                body.addProperty("province", location.getProvince());
                body.addProperty("city", location.getCity());
                body.addProperty("district", location.getDistrict());
                call("device.info.WeatherLocationSet", body);
                return true;
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                // Cleared even when the view has gone, so isLocationChanged reports false once the
                // place is stored.
                changed = false;
                if (isViewActive()) {
                    getView().dismissProgressDialog();
                    getView().showToastInfo(R.string.device_manager_save_success);
                    getView().setResultOk();
                }
            }

            @Override
            public void failed(BusinessException e) {
                if (isViewActive()) {
                    getView().dismissProgressDialog();
                    getView().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    /** A picked place that is not saved yet. */
    @Override
    public boolean isLocationChanged() {
        return changed;
    }

    @Override
    public DeviceSelector getDeviceSelector() {
        return selector;
    }

    @Override
    public List<DevKeyGroup> getWeatherAreas() {
        return groups;
    }

    @Override
    public void release() {
        // Disposes pending calls before the base presenter releases its view.
        calls.dispose();
        super.release();
    }

    private String locationText() {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with single spaces: ("A", "", "C") gives "A C", and three
        // empty parts give an empty string.
        for (String part : new String[]{selector.getProvince(), selector.getCity(), selector.getDistrict()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        }
        return text.toString();
    }

    private static String text(JsonObject data, String name) {
        // Missing or JSON-null fields give an empty string instead of null.
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : "";
    }

    private static JsonObject call(String method, JsonObject body) throws BusinessException {
        // Sends the method name and the body serialized as JSON text through the shared client,
        // waiting up to TIMEOUT.
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx(method, body.toString()), TIMEOUT);
        JsonObject envelope = JsonParser.parseString(response.getBody()).getAsJsonObject();
        // No "data" at all, or anything other than an object under it, yields an empty object, so
        // callers' field lookups find nothing instead of hitting null.
        return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
    }
}
