/*
 * Writes a Location2 as a JSON object whose keys carry a loc prefix; there is no parser back in
 * this class.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.Location2;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationJson {

    /**
     * A null location gives null. A NaN or infinite coordinate makes put throw JSONException,
     * which is logged, and null is returned instead of a partial object.
     */
    public static JSONObject toJson(Location2 location) {
        JSONObject json = null;
        if (location != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("locLongitude", location.longitude);
                result.put("locLatitude", location.latitude);

                result.put("locProvince", location.province);
                result.put("locCity", location.city);
                result.put("locDistrict", location.district);
                result.put("locStreet", location.street);
                json = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
