/*
 * The device's geocoder as the AMap stand-ins share it (com.amap.api.location.AMapLocationClient
 * for the city of a fix, com.amap.api.services.poisearch.PoiSearch for places): AMap's own
 * geocoding needs its servers, so they describe places with Android's Geocoder, one for the
 * application, as the device has one geocoding service behind it.
 */
package standin.device;

import android.content.Context;
import android.location.Geocoder;

public final class DeviceGeocoder {

    private static Context application;
    private static Geocoder geocoder;

    private DeviceGeocoder() {
    }

    /** The application's geocoder (a new one for a new application). */
    public static synchronized Geocoder of(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            geocoder = new Geocoder(application);
        }
        return geocoder;
    }
}
