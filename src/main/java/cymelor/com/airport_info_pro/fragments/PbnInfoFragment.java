/*
 * Shows performance-based navigation figures for one airport, read from a bundled JSON asset.
 * onCreateView stores the ICAO code, binds the views and starts a worker thread. That thread
 * queries the asset through JsonParser, wraps the result in a PbnInfoModel and posts it to the
 * main thread. setData writes the eight values, showing "-" where the record holds "-1", and
 * reveals the captions only once all of them are set; failures show a snackbar message.
 */
package cymelor.com.airport_info_pro.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cymelor.com.airport_info_pro.ActivityUtils;
import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.models.PbnInfoModel;
import cymelor.com.airport_info_pro.parsers.JsonParser;

import org.json.JSONObject;

public class PbnInfoFragment extends Fragment {
    /**
     * Each instance keeps its own code, so a second fragment created before the first thread reads
     * it does not change which airport the first one loads.
     */
    private String requestAirport;
    /**
     * Value views (aip*) and their captions (label*), listed in the same order; the captions
     * become visible only through showLabelItems.
     */
    TextView aipInst, aipInstVg, aipImpl, aipLnav, aipLnavVnav, aipLpv, aipRnpar, aipUnk,
            labelAipInst, labelAipInstVg, labelAipImpl, labelAipLnav, labelAipLnavVnav, labelAipLpv, labelAipRnpar, labelAipUnk;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pbn_info_fragment, null);
        // Read before parseData starts the thread, which depends on it being set; a missing
        // arguments bundle throws here.
        requestAirport = getArguments().getString("icaoCode");
        initViews(view);
        parseData();
        return view;
    }

    private void initViews(View v) {
        aipInst = v.findViewById(R.id.nb_instr_runways);
        aipInstVg = v.findViewById(R.id.nb_instr_vg_runways);
        aipImpl = v.findViewById(R.id.pbn_implementation);
        aipLnav = v.findViewById(R.id.pc_pbn_lnav);
        aipLnavVnav = v.findViewById(R.id.pc_pbn_lnavvnav);
        aipLpv = v.findViewById(R.id.pc_pbn_lpv);
        aipRnpar = v.findViewById(R.id.pc_pbn_rnpar);
        aipUnk = v.findViewById(R.id.pc_pbn_unknown);

        labelAipInst = v.findViewById(R.id.instr_runways);
        labelAipInstVg = v.findViewById(R.id.instr_vg_runways);
        labelAipImpl = v.findViewById(R.id.implementation);
        labelAipLnav = v.findViewById(R.id.pbn_lnav);
        labelAipLnavVnav = v.findViewById(R.id.pbn_lnavvnav);
        labelAipLpv = v.findViewById(R.id.pbn_lpv);
        labelAipRnpar = v.findViewById(R.id.pbn_rnpar);
        labelAipUnk = v.findViewById(R.id.pbn_unknown);
        progressBar = v.findViewById(R.id.progressBar);
    }

    private void parseData() {
        new Thread() {
            @Override
            public void run() {
                JSONObject o = null;
                // parse aip data
                JsonParser asyncTask = new JsonParser();
                try {
                    // Looks up the airport in the PBN asset by its airportCode key; get() blocks
                    // this worker thread until the result arrives.
                    o = asyncTask.execute(getActivity(),
                            "airport_pbn_implementation.json", "airportCode", requestAirport).get();
                } catch (Exception e) {
                    o = null;
                    e.printStackTrace();
                    showErrorMsg();
                }

                PbnInfoModel model = null;
                try {
                    // A failed lookup leaves o null, and it is still passed on; the model is
                    // dropped only if this constructor throws, in which case the message may be
                    // shown twice.
                    model = new PbnInfoModel(o);
                } catch (Exception e) {
                    showErrorMsg();
                    e.printStackTrace();
                }

                if (model != null) {
                    final PbnInfoModel finalPbnModel = model;
                    // Only the main thread may touch views, so setData is posted to its Looper; a
                    // null model posts nothing and the spinner keeps running.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setData(finalPbnModel);
                        }
                    });
                }
            }
        }.start();
    }

    private void setData(PbnInfoModel model) {
        try {
            // Inside the try, so the spinner is hidden before any field can fail.
            progressBar.setVisibility(View.INVISIBLE);
            // Each value uses "-1" to mean no data, shown as "-"; a null value throws, which
            // leaves the later fields unfilled and skips showLabelItems.
            if (!model.getNb_instr_runways().equals("-1"))
                aipInst.setText(model.getNb_instr_runways());
            else
                aipInst.setText("-");

            if (!model.getNb_instr_vg_runways().equals("-1"))
                aipInstVg.setText(model.getNb_instr_vg_runways());
            else
                aipInstVg.setText("-");

            if (!model.getPbn_implementation().equals("-1"))
                aipImpl.setText(model.getPbn_implementation());
            else
                aipImpl.setText("-");

            if (!model.getPc_pbn_lnav().equals("-1"))
                aipLnav.setText(model.getPc_pbn_lnav());
            else
                aipLnav.setText("-");

            if (!model.getPc_pbn_lnavvnav().equals("-1"))
                aipLnavVnav.setText(model.getPc_pbn_lnavvnav());
            else
                aipLnavVnav.setText("-");

            if (!model.getPc_pbn_lpv().equals("-1"))
                aipLpv.setText(model.getPc_pbn_lpv());
            else
                aipLpv.setText("-");

            if (!model.getPc_pbn_rnpar().equals("-1"))
                aipRnpar.setText(model.getPc_pbn_rnpar());
            else
                aipRnpar.setText("-");

            if (!model.getPc_pbn_unknown().equals("-1"))
                aipUnk.setText(model.getPc_pbn_unknown());
            else
                aipUnk.setText("-");
            // Runs only after all eight fields were set.
            showLabelItems();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMsg();
        }

    }

    private void showLabelItems() {
        labelAipInst.setVisibility(View.VISIBLE);
        labelAipInstVg.setVisibility(View.VISIBLE);
        labelAipImpl.setVisibility(View.VISIBLE);
        labelAipLnav.setVisibility(View.VISIBLE);
        labelAipLnavVnav.setVisibility(View.VISIBLE);
        labelAipLpv.setVisibility(View.VISIBLE);
        labelAipRnpar.setVisibility(View.VISIBLE);
        labelAipUnk.setVisibility(View.VISIBLE);
    }

    private void showErrorMsg() {
        try {
            // getString throws IllegalStateException once the fragment is detached, and this is
            // also called from the worker thread, so failures here are only logged.
            ActivityUtils.showSnackMessage(getActivity(), getString(R.string.information_not_found));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
}
