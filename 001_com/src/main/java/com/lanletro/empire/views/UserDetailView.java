/*
 * User detail screen contract. The view reads the person, role, department name, credentials and
 * update permission from the handler. It reports finger choices and camera requests, and it takes
 * refreshed credentials through updateCredentials.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.Role;
import com.lanletro.empire.model.FINGER_TYPE;

import java.util.List;

public interface UserDetailView extends BaseView{

    void addHandlerToView(UserDetailHandler userDetailHandler);

    void updateCredentials(List<PersonCredential> newCredentials);

    interface UserDetailHandler{

        void onDestroy();

        void onFingerSelected(FINGER_TYPE fingerType);

        List<PersonCredential> getPersonCredentials();

        Person getPerson();

        void getUpdatedPerson();

        boolean getHasUpdatePermission();

        String getDepartmentName();

        Role getRole();

        void launchCamera();
    }
}
