/*
 * Wraps the chosen PayPlan together with an edit-mode flag that starts false. selectedPlan stays
 * null until it is set.
 */
package com.lanletro.empire.models;

public class PlanInformation {

    private PayPlan selectedPlan;
    private boolean isEditMode = false;


    public PayPlan getSelectedPlan() {
        return selectedPlan;
    }

    public void setSelectedPlan(PayPlan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    /**
     * Because the accessors are isEditMode and setEditMode, the bean property is named editMode.
     */
    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }
}
