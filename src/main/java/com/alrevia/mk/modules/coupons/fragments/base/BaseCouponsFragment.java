/*
 * Base for coupon list fragments, with three jobs: open CouponActivity for a tapped coupon, reduce
 * a shared coupon list to one entry per deal of a type, and load coupons from the server.
 * getCouponsWithFilter runs the request through BackgroundWorker, splits deal variants into
 * separate entries, and reports the body or the exception to the listener it is given. A
 * non-success response code is shown as an error only while the fragment is visible, and that
 * response never reaches the listener.
 */
package com.alrevia.mk.modules.coupons.fragments.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alrevia.mk.adapters.MyCouponsAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.listeners.GetCouponsListener;
import com.alrevia.mk.models.CouponDbModel;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.coupons.CouponSimpleDealModel;
import com.alrevia.mk.models.coupons.CouponsModel;
import com.alrevia.mk.modules.coupons.activities.CouponActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public abstract class BaseCouponsFragment extends Fragment implements MyCouponsAdapter.OnCouponClickListener {

    /**
     * Replaced on each getCouponsWithFilter call and read by that call's background task.
     */
    private RestApi api;

    public BaseCouponsFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCouponClick(CouponItem coupon) {
        Intent intent = new Intent(getActivity(), CouponActivity.class);
        // putExtra compiles here only because CouponItem is Parcelable or Serializable.
        intent.putExtra("coupon", coupon);
        startActivity(intent);

    }

    // Keeps one entry per deal for the given type and counts the extra coupons of that deal on it.
    public List<CouponDbModel> extractCouponsWithType(int typeId, List<CouponDbModel> response) {
        List<CouponDbModel> result = new ArrayList<>();
        // A null input returns null, not an empty list; a non-null input with no matches returns
        // an empty list.
        if (response == null)
            return null;

        List<CouponDbModel> list = new ArrayList<>();
        for (CouponDbModel model : response) {
            if (model.getTypeId() == typeId) {
                list.add(model.clone());
            }
        }

        if (!list.isEmpty()) {
            for (CouponDbModel item : list) {
                int i = -1;
                // Linear search of result for the same deal id. The first coupon of a deal is
                // kept, and each later one adds 1 to its number of coupons. Example: matching
                // coupons with deal ids 10, 11, 10 give two entries, and the entry for 10 ends one
                // higher than its starting count.
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j).getDealId() == item.getDealId()) {
                        i = j;
                        result.get(i).setNumberCoupons(result.get(i).getNumberCoupons() + 1);
                        break;
                    }
                }
                if (i == -1) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public void getCouponsWithFilter(String filter, String offset, GetCouponsListener getCouponsListener) {
        api = new RestApi(getActivity());
        String type = null;
        // An empty-string offset gives an empty type, and any other offset, null included, gives
        // "dialog_bottom_gravity"; the value is passed to BackgroundWorker.run as its second
        // argument.
        if (offset != null && offset.equals("")){
            type = "";
        } else {
            type = "dialog_bottom_gravity";
        }

        BackgroundWorker.run(getActivity(), type, new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // Retrofit's execute() runs the call synchronously and returns the Response even
                // for error codes; it throws only when the request itself fails.
                return api.getCoupons(filter, offset).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<CouponsModel> couponsModel = (Response<CouponsModel>) result;
                // Success is judged by the HTTP code alone, and the body is read only on this
                // branch.
                if (UtilValidation.isRequestSuccssesfull(couponsModel.code())) {
                    try{
                        ArrayList<CouponSimpleDealModel> newList = new ArrayList<>();

                        // A parent deal is kept only when it has work coupon ids. Each variant
                        // with ids becomes its own entry, taking the deal and company ids, the
                        // company name and title from the parent and the name, ids, total and
                        // image from the variant. Example: a deal with ids and two variants with
                        // ids gives 3 entries.
                        for (int i = 0; i < couponsModel.body().data.items.size(); i++) {
                            CouponSimpleDealModel item = couponsModel.body().data.items.get(i);
                            if (item.deal.work_coupon_ids != null) {
                                if (item.deal.work_coupon_ids.size() > 0) {
                                    newList.add(item);
                                }
                            }

                            if (item.deal.variants != null) {
                                if (item.deal.variants.size() > 0) {
                                    for (int j = 0; j < item.deal.variants.size(); j++) {
                                        CouponSimpleDeal v = item.deal.variants.get(j);
                                        if (v.work_coupon_ids != null) {
                                            if (v.work_coupon_ids.size() > 0) {
                                                CouponSimpleDealModel m1 = new CouponSimpleDealModel();
                                                m1.deal = new CouponSimpleDeal();
                                                m1.deal.id = item.deal.id;
                                                m1.deal.company_id = item.deal.company_id;
                                                m1.deal.company_name = item.deal.company_name;
                                                m1.deal.name = v.name;
                                                m1.deal.title = item.deal.title;
                                                m1.deal.work_coupon_ids = v.work_coupon_ids;
                                                m1.deal.total = v.total;
                                                m1.deal.image = v.image;
                                                newList.add(m1);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Overwrites the items on the response body, so the listener receives the
                        // flattened list, not the server's list.
                        couponsModel.body().data.items = newList;

                        getCouponsListener.getCouponsSuccessful(couponsModel.body());

                    } catch(Exception e){
                        // Any exception here, including one thrown by the listener, is printed
                        // and passed to the listener as a failure.
                        e.printStackTrace();
                        getCouponsListener.getCouponsUnsuccessful(e);
                    }
                } else {
                    // A failed code is shown only while the fragment is visible, and the listener
                    // is not called in this case.
                    if (isVisible())
                        UiUtil.showError(getActivity(), couponsModel);
                }
            }

            @Override
            public void onError(Exception e) {
                // The listener is told of the failure before the stack trace is printed.
                getCouponsListener.getCouponsUnsuccessful(e);
                e.printStackTrace();
            }
        });
    }
}
