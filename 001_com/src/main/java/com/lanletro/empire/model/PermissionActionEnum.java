/*
 * Permission levels Add, Update, View and None with codes 1 to 4, with lookup from a code and
 * names that match the constants.
 */
package com.lanletro.empire.model;

public enum PermissionActionEnum {
    Add(1),
    Update(2),
    View(3),
    None(4);

    int action;

    PermissionActionEnum(int action) {
        this.action = action;
    }

    public static PermissionActionEnum fromInt(int x) {
        for (PermissionActionEnum r : values()) {
            if (r.getAction() == (x)) {
                return r;
            }
        }

        // Any code outside 1 to 4 gives null.
        return null;

    }

    /**
     * Returns the constant's own name for codes 1 to 4, so 3 gives "View"; any other code gives an
     * empty string.
     */
    public static String getActionName(int id) {
        if (id == Add.getAction()) {
            return "Add";
        } else if (id == Update.getAction()) {
            return "Update";
        } else if (id == View.getAction()) {
            return "View";
        } else if (id == None.getAction()) {
            return "None";
        }


        return "";
    }

    public int getAction() {
        return action;
    }
}
