/*
 * Lists pricing plans in a ListView, one row per PayPlan, and marks one row as chosen. getView
 * reuses rows through a ViewHolder stored in each row's tag. It formats the text after "Plan " in
 * the plan name, the employee range and the monthly price. For the chosen row it shows a selection
 * image in place of the plan id. The choice comes from setSelected (a position) or setSelectedPlan
 * (a plan matched by pricing type ID), and when a plan is set it overrides the position. Neither
 * setter refreshes the list, so marks move only when rows are drawn again.
 */
package com.lanletro.empire.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.models.PayPlan;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {
    Context ctx;
    List<PayPlan> planList;
    /**
     * -1 matches no position, so no row is marked by position until setSelected is called.
     */
    private int selected = -1;
    /**
     * When non-null, this overrides selected for every row drawn in getView.
     */
    private PayPlan selectedPlan = null;

    public PlanListAdapter(Context ctx, List<PayPlan> planList) {
        this.ctx = ctx;
        this.planList = planList;
    }

    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public PayPlan getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a reused convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plan_list_item, parent, false);
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(convertView.getWindowToken(), 0);
            TextView pId = (TextView) convertView.findViewById(R.id.plan_id);
            TextView pName = (TextView) convertView.findViewById(R.id.plan_name);
            TextView pPrice = (TextView) convertView.findViewById(R.id.plan_price);
            ImageView iView = (ImageView) convertView.findViewById(R.id.plan_selection_item);
            TextView pName1 = (TextView) convertView.findViewById(R.id.plan_name2);
            holder = new ViewHolder();
            holder.setPlanId(pId);
            holder.setPlanName(pName);
            holder.setPlanPrice(pPrice);
            holder.setSelctionItemImage(iView);
            holder.setPlanName2(pName1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayPlan payPlan = planList.get(position);
        payPlan.getPricingTypeID();
        String planName = payPlan.getPricingTypeName();
        // Splits on the literal "Plan ", so "Plan Gold" gives ["", "Gold"] and temp[1] is "Gold";
        // temp[1] exists only when the name contains that text.
        String[] temp = planName.split("Plan ");
        long monthlyCost = payPlan.getPricingTypeMonthlyCost();
        long minEmployees = payPlan.getPricingTypeMinEmployees();
        long maxEmployees = payPlan.getPricingTypeMaxEmployees();
        String minMax="";
        // For example, min 50 with max 0 gives "50+", and min 1 with max 10 gives "1-10".
        if(maxEmployees==0){
            //max is Infinite
            minMax = String.valueOf(minEmployees)+"+";
        }else {
            minMax = minEmployees+"-"+maxEmployees;
        }

        holder.getPlanId().setText(temp[1]);
        holder.getPlanName().setText(minMax);
        // The cost is a whole number, so 25 is shown as "$25".
        holder.getPlanPrice().setText("$" + String.valueOf(monthlyCost));
        holder.getPlanName2().setText(ctx.getString(R.string.active_employees));
        // Both branches set both views, because a reused row may still show the previous row's
        // selection state.
        if (position == selected) {
            holder.getSelctionItemImage().setVisibility(View.VISIBLE);
            holder.getPlanId().setVisibility(View.GONE);
        } else {
            holder.getSelctionItemImage().setVisibility(View.GONE);
            holder.getPlanId().setVisibility(View.VISIBLE);
        }

        // Runs after the position check, so when a plan is set, matching its pricing type ID
        // replaces that result. equals is called on each listed plan's ID, so every
        // getPricingTypeID in planList must return non-null.
        if (selectedPlan != null) {

            if (planList.get(position).getPricingTypeID().equals(selectedPlan.getPricingTypeID())) {
                holder.getSelctionItemImage().setVisibility(View.VISIBLE);
                holder.getPlanId().setVisibility(View.GONE);
            } else {
                holder.getSelctionItemImage().setVisibility(View.GONE);
                holder.getPlanId().setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Applies to rows drawn after the call, and only while selectedPlan is null.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public PayPlan getSelectedPlan() {
        return selectedPlan;
    }

    public void setSelectedPlan(PayPlan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    /**
     * Holds the five views of one row so getView can rebind a reused row without searching its
     * view hierarchy again.
     */
    class ViewHolder {
        TextView planId;
        TextView planName;
        TextView planName2;
        TextView planPrice;
        ImageView selctionItemImage;

        public TextView getPlanName2() {
            return planName2;
        }

        public void setPlanName2(TextView planName2) {
            this.planName2 = planName2;
        }

        public ImageView getSelctionItemImage() {
            return selctionItemImage;
        }

        public void setSelctionItemImage(ImageView selctionItemImage) {
            this.selctionItemImage = selctionItemImage;
        }

        public TextView getPlanId() {
            return planId;
        }

        public void setPlanId(TextView planId) {
            this.planId = planId;
        }

        public TextView getPlanName() {
            return planName;
        }

        public void setPlanName(TextView planName) {
            this.planName = planName;
        }

        public TextView getPlanPrice() {
            return planPrice;
        }

        public void setPlanPrice(TextView planPrice) {
            this.planPrice = planPrice;
        }
    }

}
