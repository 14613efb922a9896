/*
 * Reads and writes the single account row in the Account table: site and company names, the active
 * and purge status with its inactivation date, and an account id. Every method works on the first
 * row loaded, or on the one row a limit-1 query returns. saveSiteName and
 * saveAccountInformationInDb create that row when the table is empty. The status and id setters
 * only change an existing row.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.Account;
import com.lanletro.empire.AccountDao;
import com.lanletro.empire.models.AccountStatus;

import io.sentry.Sentry;

import java.util.List;

public class AccountDaoController extends GreenDaoController {

    private static AccountDaoController instance;

    private static final  String TAG = "AccountDaoController";

    /**
     * Builds the shared instance on the first call. Later calls return the same object, and so the
     * same session its constructor captured.
     */
    public static AccountDaoController getInstance() {
        if (instance == null) {
            instance = new AccountDaoController();
        }
        return instance;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////     Start of Account table operations
    ////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String getSiteName() {
        // Returns null when the table is empty; otherwise it returns the first row's site name,
        // which may itself be null.
        String siteName = null;
        List<Account> accountList = getDaoSession().getAccountDao().loadAll();
        if (accountList != null && accountList.size() > 0) {
            Account account = accountList.get(0);
            siteName = account.getSiteName();
        }
        return siteName;
    }

    /**
     * Writes the three status values only if a row exists and its site and company names match the
     * arguments, ignoring case. For example, a stored site North matches the argument north. When
     * nothing matches, nothing is stored and no error is raised.
     */
    public void saveAccountStatus(String siteName, String companyName, boolean accountIsActive, boolean accountShouldBePurged, String inactivatedDate)
    {
        Log.d(TAG, "saveAccountStatus: " + accountIsActive );
        Account account;
        AccountDao accountDao = getDaoSession().getAccountDao();
        List<Account> accountList = accountDao.loadAll();
        if (accountList != null && accountList.size() > 0) {
            account = accountList.get(0);
            // only update the status when the stored site and company match; an unset company does not match
            if (account.getSiteName().equalsIgnoreCase(siteName) && account.getCompanyName() != null && account.getCompanyName().equalsIgnoreCase(companyName)) {
                account.setAccountIsActive(accountIsActive);
                account.setAccountShouldBePurged(accountShouldBePurged);
                account.setAccountInactivatedDate(inactivatedDate);
                accountDao.update(account);
            }
            Log.d(TAG, "saveAccountStatus shouldBePurged: " + accountShouldBePurged );

        }

        return;
    }

    /**
     * Puts the site and company on the first row, inserting a row when the table is empty. It then
     * tags the error-reporting context with the company; a failure there is only printed and does
     * not affect the save already done.
     */
    public void saveSiteName(String siteName, String companyName){
        Account account;
        AccountDao accountDao = getDaoSession().getAccountDao();
        List<Account> accountList = accountDao.loadAll();
        if (accountList != null && accountList.size() == 0) {
            Log.d(TAG, "accountList is empty" );
            account = new Account();
            account.setSiteName(siteName);
            account.setCompanyName(companyName);
            accountDao.insert(account);
        } else {
            account = accountList.get(0);
            account.setSiteName(siteName);
            account.setCompanyName(companyName);
            accountDao.update(account);
            Log.d(TAG, "account: sitename" + siteName);
        }
        try {
            Sentry.getContext().addTag("companyName", companyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Account getAccountInfo() {
        Account account = getDaoSession().getAccountDao().queryBuilder().limit(1).unique();
        // This returns null when there is no row. The defaults below change only the returned
        // object and are not written back, so the stored columns stay null.
        if(account==null) return null;
        // an unset active flag defaults to active
        if(account.getAccountIsActive()==null)
            account.setAccountIsActive(true);
        if(account.getAccountShouldBePurged()==null)
            account.setAccountShouldBePurged(false);

        return account;

    }

    /**
     * Returns null on an empty table. Unlike getAccountInfo, this reads an unset active flag as
     * inactive, so one stored row can report active there and inactive here.
     */
    public AccountStatus checkAccountStatus() {
        AccountStatus accountStatus =null;

        List<Account> accountsList = getDaoSession().getAccountDao().loadAll();
        if (accountsList != null && accountsList.size() > 0) {
            Account account = accountsList.get(0);

            if(account.getAccountIsActive()==null)
                account.setAccountIsActive(false);

            if(account.getAccountShouldBePurged()==null)
                account.setAccountShouldBePurged(false);
            Log.d(TAG, "AccountIsActive: " + account.getAccountIsActive());

            Log.d(TAG, "AccountShouldBePurged: " + account.getAccountShouldBePurged());

            accountStatus = new AccountStatus(account.getAccountIsActive(), account.getAccountShouldBePurged(), account.getAccountInactivatedDate());

        }

        return accountStatus;
    }

    public void saveAccountInformationInDb(String siteName){
        AccountDao accountDao = getDaoSession().getAccountDao();

        // This entity is used only for an empty table. Otherwise it is replaced by the loaded
        // first row, so that row's other columns survive the update.
        Account mAccount = new Account();
        mAccount.setSiteName(siteName);

        // The first row, which getSiteName reads, takes the site name; an empty table gets it.
        if(accountDao.count()==0){
            accountDao.insertInTx(mAccount);
        }else{
            mAccount = accountDao.loadAll().get(0);
            mAccount.setSiteName(siteName);
            accountDao.updateInTx(mAccount);
        }

    }

    public void saveAccountId(String accountId) {
        Account account;
        account = getAccountInfo();
        // Does nothing when there is no row. The update also saves the true and false defaults
        // that getAccountInfo filled into empty active and purge flags.
        if(account!=null){
            account.setAccount_id(accountId);
            getDaoSession().getAccountDao().updateInTx(account);
        }
    }

}
