/*
 * Wraps one airport entry from a JSON object. The constructor copies nine string properties by
 * key, while elevation, latitude and longitude are not read from the JSON and stay null until
 * their setters are called, so callers must set those three separately before their getters return
 * anything.
 */
package cymelor.com.airport_info_pro.models;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationalAerodromeInfoModel {

    private String
            elevation,
            latitude,
            longitude,
            airportName,
            countryName,
            countryCode,
            airportCode,
            iatacode,
            firName,
            firCode,
            proc_runways,
            is_international;

    public OperationalAerodromeInfoModel(JSONObject airport) throws JSONException {

        // Keys are read in order and any failure is caught here, so a missing key leaves that
        // field and every later one null while earlier ones keep their values; for example, no
        // "iatacode" leaves iatacode, firName, firCode, proc_runways and is_international null.
        // The declared JSONException therefore never escapes from these reads.
        try {
            this.airportName = airport.getString("airportName");
            this.countryName = airport.getString("countryName");
            this.countryCode = airport.getString("countryCode");
            this.airportCode = airport.getString("airportCode");
            this.iatacode = airport.getString("iatacode");
            // The JSON keys spell FIR in upper case, unlike the field names.
            this.firName = airport.getString("FIRname");
            this.firCode = airport.getString("FIRcode");
            this.proc_runways = airport.getString("proc_runways");
            this.is_international = airport.getString("is_international");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getIatacode() {
        return iatacode;
    }

    public String getFirName() {
        return firName;
    }

    public String getFirCode() {
        return firCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProc_runways() {
        return proc_runways;
    }

    public String getIs_international() {
        return is_international;
    }

    public void setLatitude(String _lat)
    {
        this.latitude = _lat;
    }

    public void setLongitude(String _lon)
    {
        this.longitude = _lon;
    }


    public String getElevation() {
        return elevation;
    }
}
