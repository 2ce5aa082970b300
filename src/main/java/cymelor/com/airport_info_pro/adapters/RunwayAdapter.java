/*
 * Feeds a list of runway models into a list view, one runway_item row per model. Each row's eight
 * text views are filled from the model's getters. A row is inflated only when the list passes no
 * view to reuse, and every field is rewritten each time so no old values remain.
 */
package cymelor.com.airport_info_pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cymelor.com.airport_info_pro.R;
import cymelor.com.airport_info_pro.models.RunwayElementModel;

import java.util.ArrayList;

public class RunwayAdapter extends BaseAdapter {

	private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Only a reference to the caller's list is stored, so the count and rows follow that list.
     */
    private ArrayList<RunwayElementModel> objects;
    
    public RunwayAdapter(Context context, ArrayList<RunwayElementModel> products) {
        this.ctx = context;
        this.objects = products;
        this.lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        
        if (view == null) {
            // attachToRoot is false because the list view attaches the row itself.
            view = lInflater.inflate(R.layout.runway_item, parent, false);
        }
        RunwayElementModel p = getElement(position);
        
        ((TextView) view.findViewById(R.id.rw_runway)).setText(p.getRwy());

        ((TextView) view.findViewById(R.id.rw_direction)).setText(p.getDirection());

        ((TextView) view.findViewById(R.id.rw_elevation)).setText(p.getElevation());

        ((TextView) view.findViewById(R.id.rw_dimension)).setText(p.getDimension());

        ((TextView) view.findViewById(R.id.rw_surface)).setText(p.getSurface());

        ((TextView) view.findViewById(R.id.rw_strength)).setText(p.getStrength());
        
        ((TextView) view.findViewById(R.id.rw_tora)).setText(p.getTora());
        
        ((TextView) view.findViewById(R.id.rw_lda)).setText(p.getLda());
        
        return view;
    }
	
	private RunwayElementModel getElement(int position) {
        return ((RunwayElementModel) getItem(position));
    }

}
