/*
 * User list screen contract. The handler supplies people and an Android Filter for searching. The
 * view shows either the full list through setUsersInAdapter or the matches through
 * setFilteredList. getBackFragment returns the BaseView class of the screen to go back to.
 */
package com.lanletro.empire.views;

import android.app.Activity;
import android.widget.Filter;

import com.lanletro.empire.Person;

import java.util.List;

public interface UsersListView extends BaseView {

    void addHandlerToView(UsersListHandler handler);

    void setUsersInAdapter(List<Person> users);

    Activity getActivity();

    void closeFragment();

    void setFilteredList(List<Person> users);

    void startProgress();

    void stopProgress();

    void closeAllFragments();

    void showSyncConfirmation();

    interface UsersListHandler {

        void onDestroy();

        Class<? extends BaseView> getBackFragment();

        void startFingerprint();

        void startRFID();

        void launchAdminMenu();

        List<Person> getUsers();

        void onSyncPeople();

        Filter getFilter();
    }
}
