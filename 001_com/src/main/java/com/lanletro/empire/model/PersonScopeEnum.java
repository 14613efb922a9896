/*
 * Person scope values whose codes do not follow declaration order: None is 1, All 2,
 * ResponsibleDepartments 3 and Me 4.
 */
package com.lanletro.empire.model;

public enum PersonScopeEnum {
    None(1),
    Me(4),
    All(2),
    ResponsibleDepartments(3);

    int scope;

    PersonScopeEnum(int id) {
        scope = id;
    }

    public static PersonScopeEnum fromInt(int x) {
        for (PersonScopeEnum r : values()) {
            if (r.getScope() == (x)) {
                return r;
            }
        }

        // Unknown codes give null.
        return null;

    }

    public int getScope() {
        return scope;
    }

}
