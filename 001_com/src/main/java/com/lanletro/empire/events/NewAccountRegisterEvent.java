/*
 * Carries the new account registration data in one package-private field. The explicit no-argument
 * constructor leaves that field null.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.NewAccountRegister;

public class NewAccountRegisterEvent implements Event {

    NewAccountRegister accountRegister;


    public NewAccountRegisterEvent() {
    }

    public NewAccountRegister getAccountRegister() {
        return accountRegister;
    }

    public void setAccountRegister(NewAccountRegister accountRegister) {
        this.accountRegister = accountRegister;
    }
}
