/*
 * Converts one airport's JSON entry into instrument-runway counts, turning each PBN percentage
 * into a number of runways by scaling it with the instrument-runway count. The constructor does
 * all the work once and the getters only format the stored ints as strings, so a missing value
 * reads as "-1".
 */
package cymelor.com.airport_info_pro.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds runway counts, with the PBN fields converted from percentages into runway counts; -1 marks
 * a value absent in the JSON, or a percentage without a runway count.
 */
public class PbnInfoModel {


    private int
            nb_instr_runways,
            nb_instr_vg_runways,
            pbn_implementation,
            pc_pbn_lnav,
            pc_pbn_lnavvnav,
            pc_pbn_lpv,
            pc_pbn_rnpar,
            pc_pbn_unknown;

    /**
     * Nothing here is caught, so a present value that is not a number makes getInt or getDouble
     * throw JSONException out of the constructor.
     */
    public PbnInfoModel(JSONObject airport) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null; this count must be
        // set first because every percentage below is scaled by it.
        if(!airport.isNull("nb_instr_runways"))
            this.nb_instr_runways = airport.getInt("nb_instr_runways");
        else
            this.nb_instr_runways = -1;

        // This count is stored and returned but plays no part in the conversions below.
        if(!airport.isNull("nb_instr_vg_runways"))
            this.nb_instr_vg_runways = airport.getInt("nb_instr_vg_runways");
        else
            this.nb_instr_vg_runways = -1;
        // Percent times runway count, rounded; for example 50.0 with 3 runways gives round(1.5) =
        // 2. When the runway count is null, no percentage can become a count, so each stays -1.
        if(!airport.isNull("pbn_implementation") && nb_instr_runways != -1)
            this.pbn_implementation = (int) Math.round(airport.getDouble("pbn_implementation") * nb_instr_runways / 100.0);
        else
            this.pbn_implementation = -1;
        // Same rule as above: 33.3 with 3 runways gives 99.9 / 100 = 0.999, rounded to 1; with 0
        // runways every present percentage becomes 0 rather than -1.
        if (!airport.isNull("pc_pbn_lnav") && nb_instr_runways != -1)
            this.pc_pbn_lnav = (int) Math.round(airport.getDouble("pc_pbn_lnav") * nb_instr_runways / 100.0);
        else
            this.pc_pbn_lnav = -1;
        if
        (
                !airport.isNull("pc_pbn_lnavvnav") && nb_instr_runways != -1
                )
            this.pc_pbn_lnavvnav = (int) Math.round(airport.getDouble("pc_pbn_lnavvnav") * nb_instr_runways / 100.0);
        else
            this.pc_pbn_lnavvnav = -1;
        if
        (
                !airport.isNull("pc_pbn_lpv") && nb_instr_runways != -1
                )
            this.pc_pbn_lpv = (int) Math.round(airport.getDouble("pc_pbn_lpv") * nb_instr_runways / 100.0);
        else
            this.pc_pbn_lpv = -1;
        if
        (
                !airport.isNull("pc_pbn_rnpar") && nb_instr_runways != -1
                )
            this.pc_pbn_rnpar = (int) Math.round(airport.getDouble("pc_pbn_rnpar") * nb_instr_runways / 100.0);
        else
            this.pc_pbn_rnpar = -1;
        if
        (
                !airport.isNull("pc_pbn_unknown") && nb_instr_runways != -1
                )
            this.pc_pbn_unknown = (int) Math.round(airport.getDouble("pc_pbn_unknown") * nb_instr_runways / 100.0);
        else
            this.pc_pbn_unknown = -1;

    }

    /**
     * String.valueOf turns the -1 marker into the text "-1", so callers must compare against that
     * string to detect an absent value.
     */
    public String getNb_instr_runways() {
        return String.valueOf(nb_instr_runways);
    }

    public String getNb_instr_vg_runways() {
        return String.valueOf(nb_instr_vg_runways);
    }

    public String getPbn_implementation() {
        return String.valueOf(pbn_implementation);
    }

    public String getPc_pbn_lnav() {
        return String.valueOf(pc_pbn_lnav);
    }

    public String getPc_pbn_lnavvnav() {
        return String.valueOf(pc_pbn_lnavvnav);
    }

    public String getPc_pbn_lpv() {
        return String.valueOf(pc_pbn_lpv);
    }

    public String getPc_pbn_rnpar() {
        return String.valueOf(pc_pbn_rnpar);
    }

    public String getPc_pbn_unknown() {
        return String.valueOf(pc_pbn_unknown);
    }
}
