/*
 * Splits Discount items into two lists, claim and claimed, held as separate references. Each stays
 * null until set, and the setters store the given list without copying.
 */
package com.pelnenor.yixueshi.model.responsebean;

import com.pelnenor.yixueshi.model.Discount;

import java.util.List;

public class OrganizationDiscountResponse {


    private List<Discount> claim;
    private List<Discount> claimed;

    public List<Discount> getClaim() {
        return claim;
    }

    public void setClaim(List<Discount> claim) {
        this.claim = claim;
    }

    public List<Discount> getClaimed() {
        return claimed;
    }

    public void setClaimed(List<Discount> claimed) {
        this.claimed = claimed;
    }
}
