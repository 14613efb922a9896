/*
 * Welcome screen contract. The handler shows language options and saves a choice together with the
 * full list, and the view displays the selected language.
 */
package com.lanletro.empire.views;

import java.util.ArrayList;

public interface WelcomeView extends BaseView{

    void addHandler(WelcomeHandler handler);

    interface WelcomeHandler{

        void showLanguageOptions(ArrayList<String> languages);

        void saveLang(String lang, ArrayList<String> languages);

        void onNext();
    }

    void setSelectedLanguage(String langlanguageSelected);
}
