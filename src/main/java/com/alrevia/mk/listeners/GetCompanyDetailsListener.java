package com.alrevia.mk.listeners;

import com.alrevia.mk.models.deals.Company;

/**
 * Invoked on each successful or unsuccessful {@link com.alrevia.mk.models.deals.Company} fetching.
 */
public interface GetCompanyDetailsListener {
    /**
     * Invoked when the company details are fetched successfully.
     *
     * @param company the fetched {@link com.alrevia.mk.models.deals.Company}
     */
    void getCompanySuccessful(Company company);

    /**
     * Invoked when fetching the company details fails.
     *
     * @param ex the error
     */
    void getCompanyUnsuccessful(Exception ex);
}
