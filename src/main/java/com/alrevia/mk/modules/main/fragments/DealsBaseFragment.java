/*
 * Fetches a page of the deals catalog off the UI thread through BackgroundWorker and hands the
 * parsed deal list to a GetDealsListener. On a success status the body is parsed with Gson. Parse
 * failures and request errors go to getDealsUnsuccessful, while a non-success status only shows an
 * error and calls neither listener method.
 */
package com.alrevia.mk.modules.main.fragments;

import com.google.gson.Gson;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.listeners.GetDealsListener;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DealsBaseFragment extends BaseFragment {
    private RestApi api;
    

    public void getDealsCatalogWithFilter(String options, String offset, final GetDealsListener getDealsListener) {
        api = new RestApi(getActivity());
        BackgroundWorker.run(getActivity(), "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // options is joined straight to "offset=", so it must be empty or end with "&".
                // For example, options "type=1&" with offset "20" gives
                // "/api/v3/product/catalog/?type=1&offset=20".
                String apiUrl = "/api/v3/product/catalog/" + "?" + options + "offset=" + offset;
                return api.getDealsCatalog(apiUrl, offset).execute();
            }

            @Override
            public void onComplete(Object o) {
                Response r = (Response) o;

                if (UtilValidation.isRequestSuccssesfull(r.code())) {

                    try {
                        String res = ((ResponseBody) r.body()).string();
                        Gson gson = new Gson();
                        DealSimpleData dealData = gson.fromJson(res, DealSimpleData.class);
                        getDealsListener.getDealsSuccessful(dealData.data);
                    } catch (Exception e) {
                        getDealsListener.getDealsUnsuccessful(e);
                        e.printStackTrace();
                    }
                } else {
                    UiUtil.showError(getActivity(), r);
                }
            }

            @Override
            public void onError(Exception exp) {

                getDealsListener.getDealsUnsuccessful(exp);
                exp.printStackTrace();
            }
        });
    }
}
