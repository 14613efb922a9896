package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Year;

import static com.lanletro.empireserver.Json.blank;
import static com.lanletro.empireserver.Json.text;

/** The field rules of the sign-up pages (validateItem) and of createNewAccount. */
final class Validation {

    private final Store store;

    Validation(Store store) {
        this.store = store;
    }

    /** validateItem: every path is a key of the answer, with the problems found (none when valid). */
    JsonNode validateItem(Store.Call c) {
        JsonNode paths = Json.get(c.body, "Paths");
        JsonNode values = Json.get(c.body, "Values");
        if (!paths.isArray() || !values.isArray() || paths.size() != values.size()) {
            throw new Store.Fail(400, "Paths and Values must pair up");
        }
        ObjectNode fields = Json.M.createObjectNode();
        ObjectNode r = Json.ok();
        for (int i = 0; i < paths.size(); i++) {
            fields.set(paths.get(i).asText(), values.get(i));
            ((ObjectNode) r.path("Keys")).putArray(paths.get(i).asText());
        }
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = paths.get(i).asText();
        }
        check(r, fields, names);
        return r;
    }

    void check(ObjectNode response, JsonNode node, String... fields) {
        for (String f : fields) {
            String problem = problem(f, text(node, f), node);
            if (problem != null) {
                Store.fail(response, f, problem);
            }
        }
    }

    /** The Olson name of a time zone given by id or name, or the text itself. */
    String zoneName(String zone) {
        ObjectNode z = Store.find(store.data.path("timeZones"), "ID", zone);
        return z != null ? z.path("Value").asText() : zone;
    }

    private String problem(String field, String v, JsonNode node) {
        String digits = v == null ? "" : v.replaceAll("[\\s()+.-]", "");
        switch (field) {
            case "DealerCode":
                for (JsonNode dealer : store.data.path("dealers")) {
                    if (blank(v) || dealer.asText().equalsIgnoreCase(v.trim())) {
                        return null;
                    }
                }
                return "Unknown dealer code";
            case "SiteName":
                if (v == null || !v.matches("[A-Za-z0-9-]{3,30}")) {
                    return "A site name has 3 to 30 letters, digits or dashes";
                }
                return store.accountBySite(v) != null ? "This site name is already in use" : null;
            case "DeviceTag":
                ObjectNode d = store.device(v);
                return d == null ? "Unknown time clock id" : d.path("AccountId").isNull() ? null : "This time clock is already assigned";
            case "TimeZone":
                return Store.find(store.data.path("timeZones"), "ID", v) != null
                        || Store.find(store.data.path("timeZones"), "Value", v) != null ? null : "Unknown time zone";
            case "EmailAddress":
                return v != null && v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "Enter a valid email address";
            case "Phone":
                return digits.matches("\\d{7,15}") ? null : "Enter a valid phone number";
            case "UserName":
                if (v == null || v.trim().length() < 4) {
                    return "A user name has at least 4 characters";
                }
                return store.userNameTaken(v.trim()) ? "This user name is already in use" : null;
            case "Password":
                return v != null && v.length() >= 8 && v.matches(".*[A-Za-z].*") && v.matches(".*\\d.*") ? null
                        : "A password has at least 8 characters with letters and digits";
            case "ConfirmPassword":
                String password = text(node, "Password");
                return blank(v) || password != null && !password.equals(v) ? "The passwords do not match" : null;
            case "AddressLine2":
                return null;
            case "CreditCardNumber":
                return digits.matches("\\d{13,19}") && luhn(digits) ? null : "Enter a valid card number";
            case "CreditCardExpirationMonth":
                return digits.matches("\\d{1,2}") && Integer.parseInt(digits) >= 1 && Integer.parseInt(digits) <= 12 ? null : "Enter a valid month";
            case "CreditCardExpirationYear":
                int year = digits.matches("\\d{2}") ? 2000 + Integer.parseInt(digits) : digits.matches("\\d{4}") ? Integer.parseInt(digits) : 0;
                return year >= Year.now().getValue() ? null : "The card has expired";
            case "CreditCardCCV":
                return digits.matches("\\d{3,4}") ? null : "Enter a valid security code";
            case "CheckingAccount":
                return digits.matches("\\d{4,17}") ? null : "Enter a valid account number";
            case "CheckingRouting":
                return digits.matches("\\d{9}") && routing(digits) ? null : "Enter a valid routing number";
            case "AccountPaymentAccountTypeID":
                return Store.find(store.data.path("paymentAccountTypes"), "ID", v) != null
                        || Store.find(store.data.path("paymentAccountTypes"), "Value", v) != null ? null : "Choose an account type";
            case "CompanyName": case "FirstName": case "LastName": case "DeviceName": case "AddressLine1": case "City":
            case "State": case "Zip": case "CreditCardHolderName": case "CheckingAccountHolderName":
                return blank(v) || v.length() > 100 ? "This field is required" : null;
            default:
                return "Unknown field";
        }
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static boolean routing(String d) {
        int[] w = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (d.charAt(i) - '0') * w[i % 3];
        }
        return sum % 10 == 0;
    }
}
