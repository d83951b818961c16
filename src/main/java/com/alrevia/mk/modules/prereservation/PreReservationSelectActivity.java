/*
 * Runs the pre-reservation selection flow: it shows either a sub-deal list or a date-range
 * calendar and returns the user's choice to the caller as an activity result. onCreate turns the
 * Deal from the intent extras into an ItemModel, picks the step list from its two flags, creates
 * an empty PreReservationSelectModel and opens the first step's fragment. The fragments write into
 * that shared model through getSelectModel() and then call back. Either callback finishes the
 * activity with RESULT_OK and the model under PRE_RES_SELECT_DATA. Back moves to an earlier step
 * if the step manager has one, else closes the activity.
 */
package com.alrevia.mk.modules.prereservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.PreReservationSelectModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.prereservation.fragments.PreReservationCalendarFragment;
import com.alrevia.mk.modules.prereservation.fragments.PreReservationSubDealFragment;
import com.alrevia.mk.modules.prereservation.fragments.base.BasePreReservationFragment;
import com.alrevia.mk.modules.prereservation.interfaces.PreReservationSelectHelper;
import com.alrevia.mk.services.FragmentStepManagerService;

import timber.log.Timber;

public class PreReservationSelectActivity extends BaseActivity
        implements PreReservationSelectHelper<PreReservationSelectModel>,
        PreReservationSubDealFragment.OnSubDealItemListener,
        PreReservationCalendarFragment.OnCalendarListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;

    /**
     * Set in onCreate; showCurrentFragment needs it, so it must not run earlier.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment last shown; its deal is set from this activity before each transaction.
     */
    private BasePreReservationFragment currentFragment;
    private ItemModel deal;
    /**
     * Extra key under which the caller finds the selection model in the result intent.
     */
    public static final String PRE_RES_SELECT_DATA = "pre_res_select_data";
    /**
     * The default covers both steps; resolveSteps replaces it once the deal's flags are known.
     */
    private FragmentStepManagerService<SelectStep> stepManager = new FragmentStepManagerService<>(SelectStep.values());
    private PreReservationSelectModel model;

    public enum SelectStep {
        SELECT_SUB_DEAL, SELECT_DATE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_res_select);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

        Bundle args = getIntent().getExtras();
        // A missing extras bundle or a missing "item" ends in a NullPointerException that is only
        // logged. deal then stays null and the default steps remain. "item" is the Deal that
        // PreReservationActivity puts (and PreReservationSubDealFragment reads); the steps take
        // its flags as an ItemModel.
        try {
            Deal item = (Deal) args.getSerializable("item");
            deal = new ItemModel();
            deal.setId(item.id);
            // A null is_subdeal_available counts as false, which gives the single date step.
            deal.setSubdeal(Boolean.TRUE.equals(item.is_subdeal_available));
            deal.setIsSubDealDate(item.is_sub_reservation);
            resolveSteps(deal);
        } catch (NullPointerException npe) {
            Timber.e("You must send an ItemModel in this activity.");
        }
        // The model must exist before a fragment is shown, because the fragments write their
        // selection into it.
        setModel(new PreReservationSelectModel());
        // Opens on the sub-deal step when resolveSteps chose only that step; else on the date step.
        showCurrentFragment(deal != null && deal.isSubdeal() && deal.isSubDealDate() ? SelectStep.SELECT_SUB_DEAL : SelectStep.SELECT_DATE);
    }

    @Override
    protected void onResume() {
        // Sets the toolbar background fully opaque (alpha 255) and redraws it before the base
        // class resumes.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home press is still passed to the base class, and its result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sub-deal not available gives [SELECT_DATE]; sub-deal with a sub-deal date gives
     * [SELECT_SUB_DEAL]; otherwise both steps in enum order.
     */
    private void resolveSteps(ItemModel item) {
        if (!item.isSubdeal()) {
            stepManager = new FragmentStepManagerService<>(new SelectStep[] {SelectStep.SELECT_DATE});
        } else {
            if (item.isSubDealDate()) {
                stepManager = new FragmentStepManagerService<>(new SelectStep[] {SelectStep.SELECT_SUB_DEAL});
            } else {
                stepManager = new FragmentStepManagerService<>(SelectStep.values());
            }
        }
    }

    private void setupToolbar(String text) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(text);
        }
    }

    private void showCurrentFragment(SelectStep currentStep) {
        switch (currentStep) {
            case SELECT_SUB_DEAL:
                // The TAG constants equal the fragment classes' simple names, which are used as
                // tags in replace below, so this lookup finds a fragment added earlier instead of
                // creating a duplicate.
                currentFragment = (BasePreReservationFragment) fragmentManager.findFragmentByTag(PreReservationSubDealFragment.TAG);
                if (currentFragment == null) {
                    currentFragment = new PreReservationSubDealFragment();
                }
                setupToolbar(getString(R.string.pre_sub_title));
                break;
            case SELECT_DATE:
                currentFragment = (BasePreReservationFragment) fragmentManager.findFragmentByTag(PreReservationCalendarFragment.TAG);
                if (currentFragment == null) {
                    currentFragment = new PreReservationCalendarFragment();
                }
                setupToolbar(getString(R.string.calendar_title));
                break;
            default:
                // Really shouldn't happen;
        }
        // The deal may be null here when the intent lacked a valid item.
        currentFragment.setDeal(deal);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, currentFragment,
                        currentFragment.getClass().getSimpleName()).commit();
    }


    /**
     * The model is put into the intent as it is at call time; finish() then returns the intent to
     * the caller.
     */
    private void returnToPreResWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(PRE_RES_SELECT_DATA, this.getSelectModel());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public PreReservationSelectModel getSelectModel() {
        return this.model;
    }

    public void setModel(PreReservationSelectModel model) {
        this.model = model;
    }

    /**
     * A sub-deal tap ends the activity at once with the result.
     */
    @Override
    public void onSubDealClick() {
        onNextClicked();
    }

    @Override
    public void onCalendarSelect() {
        onNextClicked();
    }

    @Override
    public void onBackPressed() {
        // Without an earlier step, back just closes the activity and no result is set.
        if (!stepManager.hasPreviousStep()) {
            finish();
        } else {
            SelectStep nextStep = stepManager.moveToPreviousStep();
            showCurrentFragment(nextStep);
        }
    }

    public void onNextClicked() {
        returnToPreResWithResult();
    }
}
