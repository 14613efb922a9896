/*
 * Keeps a queue of person credentials waiting to be deleted, in the CredentialManagement table.
 * insertCredentialInCredentialManagement adds a row with Flag false and the Delete action.
 * getCredentialToDeleteFromCredentialManagement returns the rows still in that state.
 * updateDeletedCredential sets Flag true, which drops a row out of that query while keeping it
 * stored. deleteCredentialFromCredentialManagement removes a row by id.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.CredentialManagement;
import com.lanletro.empire.CredentialManagementDao;
import com.lanletro.empire.model.CredentialActionEnum;

import java.util.List;

public class CredentialManagementDaoController extends GreenDaoController  {
    private static final  String TAG = "CredManagDaoController";

    private static CredentialManagementDaoController instance;

    public static CredentialManagementDaoController getInstance() {
        if (instance == null) {
            instance = new CredentialManagementDaoController();
        }
        return instance;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////
    ////
    ////    Start of Credential Management table operations
    ////
    ////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //get list of credentials that needs to be deleted
    public List<CredentialManagement> getCredentialToDeleteFromCredentialManagement() {

        // This stays null when nothing matches, so callers get null rather than an empty list.
        List<CredentialManagement> credentialManagementListForDeletion = null;

        Log.d(TAG, "getCredentialToDeleteFromCredentialManagement");

        CredentialManagementDao credentialManagementDao = getDaoSession().getCredentialManagementDao();

        // The count runs first so the list query is skipped when nothing is pending. Both queries
        // use the same two conditions, and a change to one needs the same change to the other.
        Long credentialsCount = credentialManagementDao.queryBuilder()
                .where(CredentialManagementDao.Properties.Flag.eq(false), CredentialManagementDao.Properties.Action.eq(CredentialActionEnum.Delete))
                .count();

        if (credentialsCount > 0) {
            credentialManagementListForDeletion = credentialManagementDao.queryBuilder()
                    .where(CredentialManagementDao.Properties.Flag.eq(false), CredentialManagementDao.Properties.Action.eq(CredentialActionEnum.Delete)).list();
            Log.d(TAG, "getCredentialToDeleteFromCredentialManagement credential list size: " + credentialManagementListForDeletion.size());
        }

        return credentialManagementListForDeletion;
    }

    //flag a credential as deleted
    public void updateDeletedCredential(Long credentialToDeleteId) {

        CredentialManagementDao credentialManagementDao = getDaoSession().getCredentialManagementDao();
        // Unknown ids are ignored. After the count, the row is fetched again with unique(), and
        // the id is the primary key, so at most one row can match.
        if (credentialManagementDao.queryBuilder().where(CredentialManagementDao.Properties.Id.eq(credentialToDeleteId)).count() > 0) {
            CredentialManagement mCredentialManagement;
            mCredentialManagement = credentialManagementDao.queryBuilder().where(CredentialManagementDao.Properties.Id.eq(credentialToDeleteId)).unique();
            mCredentialManagement.setFlag(true);
            credentialManagementDao.update(mCredentialManagement);

        }
    }

    public void deleteCredentialFromCredentialManagement(long credentialId) {

        Log.d(TAG, "updateCredentialFlag flag with fid: " + credentialId);
        CredentialManagementDao credentialManagementDao = getDaoSession().getCredentialManagementDao();
        // Looks up the row by primary key, so at most one row matches.
        CredentialManagement credentialManagement = credentialManagementDao.queryBuilder().where(CredentialManagementDao.Properties.Id.eq(credentialId)).unique();
        credentialManagementDao.delete(credentialManagement);
    }

    //queue a credential for deletion
    public void insertCredentialInCredentialManagement(String personCredentialValue, String personId, String credentialId) {
        CredentialManagementDao credentialManagementDao = getDaoSession().getCredentialManagementDao();
        CredentialManagement mCredentialManagement = new CredentialManagement();
        mCredentialManagement.setFlag(false);
        mCredentialManagement.setPersonCredentialValue(personCredentialValue);
        // The action is stored as the enum constant's name string.
        mCredentialManagement.setAction(CredentialActionEnum.Delete.name());
        mCredentialManagement.setPersonId(personId);
        mCredentialManagement.setPersonCredentialId(credentialId);
        credentialManagementDao.insert(mCredentialManagement);
    }
}
