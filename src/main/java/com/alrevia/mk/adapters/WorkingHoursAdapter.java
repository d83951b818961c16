/*
 * Shows a company's working hours, one row per entry with a bold weekday name and an "open -
 * close" range. The list given to the constructor is the only data source. No method here replaces
 * it.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.CompanyWorkingHours;

import java.util.ArrayList;

public class WorkingHoursAdapter extends RecyclerView.Adapter<WorkingHoursAdapter.ViewHolder> {

    private ArrayList<CompanyWorkingHours> companyWorkingHours = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public WorkingHoursAdapter(Context context, ArrayList<CompanyWorkingHours> _companyWorkingHours) {
        // Keeps the caller's list itself, not a copy, so getItemCount and binding always read its
        // current contents.
        this.companyWorkingHours = _companyWorkingHours;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.working_hour_layout_adapter, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position must be below the list size.
        CompanyWorkingHours item = companyWorkingHours.get(position);

        // A null entry skips all text setting, so a recycled row keeps whatever day and hours it
        // showed before.
        if (item != null) {
            holder.workingDay.setTypeface(Typeface.DEFAULT_BOLD);
            // weekday and its translations must be non-null.
            holder.workingDay.setText(item.weekday.translations.getName());
            // Keep only "HH:mm"
            String openingHour = item.opening_time.substring(0,5);
            String closingHour = item.closing_time.substring(0,5);
            // Both times need at least five characters or substring throws. For example,
            // "09:00:00" and "17:30:00" give "09:00 - 17:30".
            holder.workingHours.setText(openingHour+ " - "+ closingHour );
        }



    }

    @Override
    public int getItemCount() {
        return companyWorkingHours.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values derived from the entries.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.workingHours)
        public TextView workingHours;
        @BindView(R.id.workingDay)
        public TextView workingDay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
