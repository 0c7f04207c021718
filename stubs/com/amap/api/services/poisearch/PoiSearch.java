/*
 * Stand-in for the AMap search SDK's com.amap.api.services.poisearch.PoiSearch. The SDK itself is
 * served (com.amap.api:search) and its PoiResult and PoiItem are used as they are, but its searches
 * ask AMap's servers and its database of places, which can't be had here, and a database of places
 * would outgrow every caller: so this is a plain stand-in that finds what the device's geocoder
 * (Android's Geocoder, see standin.device.DeviceGeocoder) knows. A search within a bound answers
 * with the places the geocoder gives for the bound's centre, within its range, nearest first; a
 * keyword search answers with the places the geocoder finds for the keyword in the query's city.
 * Place categories are not known and not used. Answers come on the main thread, as the SDK's do.
 * Only the members the app calls.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.device.DeviceGeocoder;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Asks the geocoder for the places up to the end of the query's page, off the main thread. */
    public void searchPOIAsyn() {
        if (!Geocoder.isPresent()) {
            handler.post(() -> listener.onPoiSearched(null, AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE));
            return;
        }
        Geocoder geocoder = DeviceGeocoder.of(context);
        int wanted = (query.pageNum + 1) * query.pageSize;
        String name = query.city + query.keyword;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Geocoder.GeocodeListener answer = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    handler.post(() -> answer(found));
                }

                @Override
                public void onError(String message) {
                    handler.post(() -> listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION));
                }
            };
            if (bound != null) {
                geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted, answer);
            } else {
                geocoder.getFromLocationName(name, wanted, answer);
            }
            return;
        }
        new Thread(() -> {
            try {
                List<Address> found = bound != null
                        ? geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted)
                        : geocoder.getFromLocationName(name, wanted);
                handler.post(() -> answer(found));
            } catch (IOException noGeocoder) {
                handler.post(() -> listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION));
            }
        }).start();
    }

    /** The places found as the query's page of PoiItems. */
    private void answer(List<Address> found) {
        List<PoiItem> places = new ArrayList<>();
        for (Address address : found == null ? Collections.<Address>emptyList() : found) {
            PoiItem place = place(address);
            if (place != null) {
                places.add(place);
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(places, Comparator.comparingInt(PoiItem::getDistance));
        }
        int from = Math.min(places.size(), query.pageNum * query.pageSize);
        ArrayList<PoiItem> page = new ArrayList<>(places.subList(from, Math.min(places.size(), from + query.pageSize)));
        listener.onPoiSearched(PoiResult.createPagedResult(query, bound, Collections.<String>emptyList(),
                Collections.emptyList(), query.pageSize, places.size(), page), AMapException.CODE_AMAP_SUCCESS);
    }

    /**
     * An address as a place: its name, full address, city and district. Within a bound, a place
     * without coordinates stands at the centre, and one beyond the range is left out; a keyword
     * search leaves out places without coordinates and, limited to the city, those elsewhere.
     */
    private PoiItem place(Address address) {
        String city = address.getLocality() == null ? address.getAdminArea() : address.getLocality();
        String line = address.getMaxAddressLineIndex() < 0 ? "" : address.getAddressLine(0);
        String title = address.getFeatureName() == null ? line : address.getFeatureName();
        LatLonPoint point = address.hasLatitude() && address.hasLongitude()
                ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : null;
        if (bound == null && (point == null || query.cityLimit && !query.city.isEmpty()
                && !query.city.equals(city) && !query.city.equals(address.getAdminArea()))) {
            return null;
        }
        if (point == null) {
            point = bound.center;
        }
        PoiItem place = new PoiItem("", point, title, line);
        place.setProvinceName(address.getAdminArea());
        place.setCityName(city);
        place.setAdName(address.getSubLocality());
        if (bound != null) {
            float[] metres = new float[1];
            Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                    point.getLatitude(), point.getLongitude(), metres);
            if (metres[0] > bound.range) {
                return null;
            }
            place.setDistance(Math.round(metres[0]));
        }
        return place;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: a keyword (or none), place categories (not used here), a city. */
    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;
        boolean cityLimit;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    /** A circle: its centre, its radius in metres, and whether the nearest places come first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int range;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean distanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = distanceSort;
        }
    }
}
