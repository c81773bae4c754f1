/*
 * A wallet balance plus its linked third-party accounts, parceled as JSON through ParcelableBean;
 * the two nested classes are plain beans written into that same JSON text.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：钱包
 */
public class Wallet extends ParcelableBean {
    public static final Creator<Wallet> CREATOR = new JsonCreator<>(Wallet.class);

    private double amount;
    private List<ThirdAccountsBean> thirdAccounts;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<ThirdAccountsBean> getThirdAccounts() {
        return thirdAccounts;
    }

    public void setThirdAccounts(List<ThirdAccountsBean> thirdAccounts) {
        this.thirdAccounts = thirdAccounts;
    }

    /**
     * Static, so instances need no enclosing Wallet; pairs an account string with its account
     * type.
     */
    public static class ThirdAccountsBean {
        private String thirdAccount;
        private ThirdAccountTypeBean thirdAccountType;

        public String getThirdAccount() {
            return thirdAccount;
        }

        public void setThirdAccount(String thirdAccount) {
            this.thirdAccount = thirdAccount;
        }

        public ThirdAccountTypeBean getThirdAccountType() {
            return thirdAccountType;
        }

        public void setThirdAccountType(ThirdAccountTypeBean thirdAccountType) {
            this.thirdAccountType = thirdAccountType;
        }
    }

    /**
     * Holds the account type as a single code string.
     */
    public static class ThirdAccountTypeBean {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
