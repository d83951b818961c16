/*
 * Offers a horizontal list of children's ages from 0 to 17 and remembers which one was picked.
 * Construction inflates the layout, binds the list, builds the ages and attaches an adapter whose
 * callback stores the chosen item. getSelectedAge then hands that item to the caller.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.ChildrensAgePreReservationAdapter;
import com.alrevia.mk.listeners.GetChildrensAgeListener;
import com.alrevia.mk.models.ChildrensAgeModel;

import java.util.ArrayList;

public class CustomChildsAgeView extends LinearLayout {

    @BindView(R.id.childAgeRecyclerView)
    RecyclerView childAgeRecyclerView;
    Context context;
    /**
     * Filled during construction through populateRecyclerView; any later createList call adds to
     * the same list.
     */
    ArrayList<ChildrensAgeModel> ageList = new ArrayList<>();
    ChildrensAgeModel childrensAgeModel;

    public CustomChildsAgeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomChildsAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomChildsAgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_childsage_item, this, true);
        ButterKnife.bind(this);
        populateRecyclerView();
    }

    /**
     * Appends 18 items with ages 0 to 17 in order; it never clears the list first, so each call
     * adds another 18.
     */
    public void createList() {
        for (int i = 0; i < 18; i++) {
            ChildrensAgeModel childrensAgeModel = new ChildrensAgeModel();
            childrensAgeModel.age = i;
            ageList.add(childrensAgeModel);
        }
    }

    public void populateRecyclerView() {
        createList();
        ChildrensAgePreReservationAdapter adapter = new ChildrensAgePreReservationAdapter(context, new GetChildrensAgeListener() {
            @Override
            public void getChildrensAge(ChildrensAgeModel childrensAgeModel) {
                // Only the most recent pick is kept, replacing any earlier choice.
                CustomChildsAgeView.this.childrensAgeModel = childrensAgeModel;
            }
        });
        // Padding values are raw pixels, not density-scaled units.
        childAgeRecyclerView.setPadding(10, 0, 10, 0);
        childAgeRecyclerView.setHasFixedSize(true);

        childAgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        childAgeRecyclerView.setAdapter(adapter);
        adapter.setItems(ageList);

    }

    /**
     * Returns null until the adapter's callback has fired at least once.
     */
    public ChildrensAgeModel getSelectedAge() {
        return childrensAgeModel;
    }
}
