package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lanletro.empireserver.Json.blank;
import static com.lanletro.empireserver.Json.get;
import static com.lanletro.empireserver.Json.text;

/**
 * The data of the stand-in server and its rules. The data is the seed file (accounts with their
 * persons, credentials, departments, roles, policies and punches; devices; reference lists) held
 * as JSON in memory and changed by the calls.
 */
final class Store {

    static final int PIN = 1, FINGER = 3;

    /** A refused call: HTTP status and answer body. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonNode body;

        Fail(int status, String message) {
            super(message);
            this.status = status;
            this.body = Json.response(false, "Error", message);
        }
    }

    /** One call as the handlers see it. */
    static final class Call {
        JsonNode body = Json.M.createObjectNode();
        Map<String, String> query = new HashMap<>();
        ObjectNode account;
        JsonNode claims;
        String host;

        String param(String name) {
            String v = query.get(name);
            return v != null ? v : text(body, name);
        }
    }

    final ObjectNode data;
    final Tokens tokens = new Tokens();
    final Billing billing = new Billing();
    final Validation validation = new Validation(this);
    private final Map<String, ObjectNode> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;

    Store(InputStream seed) throws IOException {
        data = (ObjectNode) Json.M.readTree(seed);
    }

    static Store seed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            return new Store(in);
        }
    }

    Instant now() {
        return Instant.now();
    }

    String stamp() {
        return Json.format(now());
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static List<ObjectNode> list(JsonNode array) {
        List<ObjectNode> l = new ArrayList<>();
        for (JsonNode n : array) {
            l.add((ObjectNode) n);
        }
        return l;
    }

    static ObjectNode find(JsonNode array, String field, String value) {
        for (JsonNode n : array) {
            if (value != null && value.equalsIgnoreCase(n.path(field).asText())) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    ObjectNode account(String id) {
        return find(data.path("accounts"), "AccountId", id);
    }

    ObjectNode accountBySite(String siteName) {
        return find(data.path("accounts"), "SiteName", siteName);
    }

    static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String f : fields) {
            to.set(f, from.path(f));
        }
    }

    ObjectNode device(String tag) {
        return find(data.path("devices"), "DeviceTag", tag);
    }

    ObjectNode person(ObjectNode account, String personId) {
        return find(account.path("Persons"), "PersonId", personId);
    }

    private ObjectNode personOrFail(ObjectNode account, String personId) {
        ObjectNode p = person(account, personId);
        if (p == null) {
            throw new Fail(404, "Unknown person " + personId);
        }
        return p;
    }

    private String family(String model) {
        ObjectNode m = find(data.path("deviceModels"), "Value", model);
        return m == null ? null : m.path("Family").asText();
    }

    // ---- sign-up

    JsonNode deviceModels(Call c) {
        ArrayNode a = Json.array();
        for (JsonNode m : data.path("deviceModels")) {
            a.addObject().put("ID", m.path("ID").asText()).put("Value", m.path("Value").asText());
        }
        return a;
    }

    /** Hands out a new device tag and device id for a known model. */
    JsonNode addDeviceTag(Call c) {
        String model = text(c.body, "ModelNumber");
        ObjectNode answer = Json.M.createObjectNode();
        if (family(model) == null) {
            answer.set("Response", Json.response(false, "ModelNumber", "Unknown model " + model));
            return answer;
        }
        String tag;
        do {
            tag = String.format("%08X", random.nextInt());
        } while (device(tag) != null);
        ObjectNode d = ((ArrayNode) data.path("devices")).addObject();
        d.put("DeviceTag", tag).put("ModelNumber", model).put("DeviceID", newId()).putNull("AccountId");
        answer.put("DeviceID", d.path("DeviceID").asText()).put("DeviceTag", tag).put("ModelNumber", model).put("IsActive", false);
        answer.set("Response", Json.ok());
        return answer;
    }

    JsonNode checkConnectivity(Call c) {
        ObjectNode d = device(text(c.body, "DeviceTag"));
        ObjectNode r = Json.M.createObjectNode();
        r.put("Success", d != null);
        r.put("CurrentUTCTime", stamp());
        if (d == null) {
            return r;
        }
        d.put("Version", text(c.body, "Version"));
        ObjectNode a = account(d.path("AccountId").asText(null));
        r.put("DeviceID", d.path("DeviceID").asText());
        r.put("IsActive", a != null);
        r.put("TimeZone", d.path("TimeZone").asText(a == null ? "UTC" : a.path("TimeZone").asText()));
        if (a != null) {
            r.put("CompanyName", a.path("CompanyName").asText());
            r.put("SiteName", a.path("SiteName").asText());
            r.put("AccountIsActive", a.path("IsActive").asBoolean());
            r.put("AccountShouldBePurged", a.path("ShouldBePurged").asBoolean());
            r.put("AccountInactivatedDate", a.path("InactivatedDate").asText(null));
        }
        return r;
    }

    JsonNode states(Call c) {
        ArrayNode a = Json.array();
        for (JsonNode s : data.path("states")) {
            if (s.path("Country").asText().equalsIgnoreCase(c.param("countryRegion"))) {
                a.add(s);
            }
        }
        return a;
    }

    /** Links an issued device tag to an account named by its site name or id. */
    JsonNode addExistingAccount(Call c) {
        String site = text(c.body, "AccountID");
        ObjectNode a = accountBySite(site) != null ? accountBySite(site) : account(site);
        ObjectNode d = device(text(c.body, "DeviceTag"));
        String name = text(c.body, "DeviceName");
        ObjectNode r = Json.ok();
        if (a == null || !a.path("IsActive").asBoolean()) {
            return fail(r, "AccountID", "No active account " + site);
        }
        if (d == null || (!d.path("AccountId").isNull() && !a.path("AccountId").equals(d.path("AccountId")))) {
            return fail(r, "DeviceTag", "Unknown or already assigned device tag");
        }
        if (blank(name)) {
            return fail(r, "DeviceName", "A time clock name is required");
        }
        d.put("AccountId", a.path("AccountId").asText()).put("DeviceName", name);
        String zone = text(c.body, "DeviceTimeZone");
        d.put("TimeZone", blank(zone) ? a.path("TimeZone").asText() : zone);
        return r;
    }

    static ObjectNode fail(ObjectNode response, String key, String message) {
        response.put("Success", false);
        ((ObjectNode) response.path("Keys")).putArray(key).add(message);
        ((ObjectNode) response.path("Messages")).putArray(key).add(message);
        return response;
    }

    /** A purge of the device's templates, sent during the connectivity check: the validation key stands for a login. */
    JsonNode templateDevicePurgeLog(Call c) {
        ObjectNode account = accountBySite(text(c.body, "SiteName"));
        if (!data.path("validationKey").asText().equals(text(c.body, "ValidationKey")) || account == null) {
            return Json.response(false, "ValidationKey", "Validation failed");
        }
        ObjectNode log = ((ArrayNode) account.path("PurgeLogs")).addObject();
        log.put("DeviceId", text(c.body, "DeviceId")).put("Time", stamp());
        log.set("PersonIds", get(c.body, "PersonIds"));
        return Json.ok();
    }

    // ---- login

    /**
     * OAuth2 password grant for a device (sitename, deviceID, deviceTag) or, with a credential, a
     * person; or for an account administrator by sitename, username and password.
     */
    JsonNode token(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) {
            throw grant("unsupported_grant_type", "grant_type must be password");
        }
        ObjectNode a = accountBySite(form.get("sitename"));
        ObjectNode d = device(form.get("deviceTag"));
        String personId = null;
        String credential = form.get("credential");
        if (form.get("username") != null) {
            ObjectNode admin = a == null ? null : find(a.path("Admins"), "UserName", form.get("username"));
            if (admin == null || !a.path("IsActive").asBoolean() || blank(form.get("password"))
                    || !form.get("password").equals(admin.path("Password").asText())) {
                throw grant("invalid_grant", "The user name or password is incorrect");
            }
            personId = admin.path("PersonId").asText();
        } else if (a == null || !a.path("IsActive").asBoolean() || d == null
                || !a.path("AccountId").asText().equals(d.path("AccountId").asText())
                || !d.path("DeviceID").asText().equals(form.get("deviceID"))) {
            throw grant("invalid_grant", "Unknown site, device or tag");
        }
        if (credential != null) {
            ObjectNode cr = find(a.path("Credentials"), "PersonCredentialId", credential);
            ObjectNode p = cr == null ? null : person(a, cr.path("PersonId").asText());
            if (p == null || !cr.path("IsActive").asBoolean() || cr.path("IsDeleted").asBoolean() || !p.path("IsActive").asBoolean()) {
                throw grant("invalid_grant", "Unknown or inactive credential");
            }
            personId = p.path("PersonId").asText();
        }
        ObjectNode r = Json.M.createObjectNode();
        r.put("access_token", tokens.issue(a.path("AccountId").asText(), d == null ? null : d.path("DeviceID").asText(), personId, now().getEpochSecond()));
        r.put("token_type", "Bearer");
        return r;
    }

    private static Fail grant(String error, String description) {
        Fail f = new Fail(400, description);
        ((ObjectNode) f.body).removeAll().put("error", error).put("error_description", description);
        return f;
    }

    // ---- people

    private ObjectNode wirePerson(ObjectNode account, ObjectNode p) {
        ObjectNode w = p.deepCopy();
        w.remove("ResponsibleDepartments");
        w.set("Role", find(account.path("Roles"), "RoleId", p.path("PersonRoleType").asText()));
        JsonNode last = null;
        for (JsonNode punch : punchesOf(account, p.path("PersonId").asText())) {
            last = punch;
        }
        if (last != null) {
            ObjectNode lp = w.putObject("LastPunch");
            for (String f : new String[]{"PersonId", "DeviceId", "DeviceName", "PunchSource", "PunchInOutType", "UTCTimeStamp",
                    "LocalTimeStamp", "Note", "DepartmentId", "DepartmentName", "PunchType"}) {
                lp.put(f, last.path(f).asText(""));
            }
        }
        return w;
    }

    JsonNode person(Call c) {
        ObjectNode p = personOrFail(c.account, text(c.body, "PersonId"));
        ObjectNode r = Json.M.createObjectNode();
        ObjectNode w = wirePerson(c.account, p);
        r.set("Person", w);
        r.set("Role", w.path("Role"));
        r.set("LastPunch", w.path("LastPunch"));
        r.set("Policies", w.path("Policies"));
        ArrayNode creds = r.putArray("PersonCredential");
        for (ObjectNode cr : list(c.account.path("Credentials"))) {
            if (cr.path("PersonId").equals(p.path("PersonId"))) {
                creds.add(cr);
            }
        }
        return r;
    }

    /**
     * Persons changed since ModifiedAfterDate (all when absent), 150 a page. A full read with
     * GetActive leaves out inactive persons; a read of changes keeps them, so devices drop them.
     */
    JsonNode persons(Call c) {
        Instant after = modifiedAfter(c);
        boolean activeOnly = after == null && get(c.body, "GetActive").asBoolean(false);
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode p : list(c.account.path("Persons"))) {
            if (changedSince(p, after) && (!activeOnly || p.path("IsActive").asBoolean())) {
                found.add(wirePerson(c.account, p));
            }
        }
        return page(found, c, "Persons", "PersonId");
    }

    /** Adds an active employee to the site's account, as its administrator does on the portal, changed now; returns the id. */
    String addPerson(String siteName, String firstName, String lastName, String departmentId) {
        ObjectNode a = accountBySite(siteName);
        ObjectNode p = ((ArrayNode) a.path("Persons")).addObject();
        p.put("PersonId", newId()).put("FirstName", firstName).put("LastName", lastName).put("PersonRoleType", "1")
                .put("HomeDepartmentId", departmentId).put("IsActive", true).put("ActiveStatus", 1).put("CanPunchIn", true)
                .put("CanDevicePunch", true).put("TimeZone", a.path("TimeZone").asText()).put("ImageFileStoreId", "0");
        copy(a, p, "DateFormat", "HourFormat", "MinuteFormat");
        p.putArray("LockoutRules");
        p.putArray("Policies");
        p.putArray("ResponsibleDepartments");
        p.put("LastUpdated", stamp());
        return p.path("PersonId").asText();
    }

    /**
     * Credentials changed since ModifiedAfterDate, 150 a page. Fingerprint templates are sent only
     * to devices of the same template family; a full read leaves out deleted and inactive ones.
     */
    JsonNode credentials(Call c) {
        Instant after = modifiedAfter(c);
        String family = family(text(c.body, "DeviceModelName"));
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode cr : list(c.account.path("Credentials"))) {
            boolean live = cr.path("IsActive").asBoolean() && !cr.path("IsDeleted").asBoolean();
            String templateFamily = family(cr.path("DeviceModelName").asText());
            boolean sameFamily = cr.path("PersonCredentialType").asInt() != FINGER || templateFamily != null && templateFamily.equals(family);
            if (changedSince(cr, after) && sameFamily && (after != null || live)) {
                ObjectNode w = cr.deepCopy();
                w.put("PersonCredentialTemplate", cr.path("PersonCredentialTemplate").asText(""));
                w.put("PersonCredentialTemplateData", cr.path("PersonCredentialTemplateData").asText(""));
                found.add(w);
            }
        }
        ObjectNode r = page(found, c, "PersonCredenitals", "PersonCredentialId");
        r.put("DeviceModelName", text(c.body, "DeviceModelName"));
        return r;
    }

    private Instant modifiedAfter(Call c) {
        String s = text(c.body, "ModifiedAfterDate");
        Instant t = Json.parseTime(s);
        if (!blank(s) && t == null) {
            throw new Fail(400, "Bad ModifiedAfterDate " + s);
        }
        return t;
    }

    private static boolean changedSince(JsonNode n, Instant after) {
        return after == null || !Json.parseTime(n.path("LastUpdated").asText()).isBefore(after);
    }

    private static ObjectNode page(List<ObjectNode> items, Call c, String key, String id) {
        items.sort(Comparator.comparingLong(n -> n.path(id).asLong()));
        int size = get(c.body, "PageSize").asInt(150);
        size = size > 0 ? size : 150;
        int pageNumber = Math.max(0, get(c.body, "PageNumber").asInt(0));
        boolean paging = get(c.body, "UsePaging").asBoolean(false);
        int from = paging ? Math.min(items.size(), pageNumber * size) : 0;
        int to = paging ? Math.min(items.size(), from + size) : items.size();
        ObjectNode r = Json.M.createObjectNode();
        r.putArray(key).addAll(items.subList(from, to));
        r.put("Total", items.size()).put("PageNumber", pageNumber).put("PageSize", size);
        r.set("Response", Json.ok());
        return r;
    }

    /** Adds a credential; a PIN or badge already used in the account is refused. */
    JsonNode addCredential(Call c) {
        ObjectNode p = personOrFail(c.account, text(c.body, "PersonId"));
        ObjectNode cr = Json.M.createObjectNode();
        cr.put("PersonCredentialId", newId()).put("PersonId", p.path("PersonId").asText());
        String problem = setCredential(c, cr);
        if (problem != null) {
            return Json.response(false, "PersonCredentialValue", problem);
        }
        ((ArrayNode) c.account.path("Credentials")).add(cr);
        ObjectNode r = Json.ok();
        ((ObjectNode) r.path("Keys")).putArray("PersonCredentialId").add(cr.path("PersonCredentialId").asText());
        return r;
    }

    JsonNode updateCredential(Call c) {
        ObjectNode cr = find(c.account.path("Credentials"), "PersonCredentialId", text(c.body, "PersonCredentialId"));
        if (cr == null || !cr.path("PersonId").asText().equals(text(c.body, "PersonId"))) {
            return Json.response(false, "PersonCredentialId", "Unknown credential");
        }
        ObjectNode changed = cr.deepCopy();
        String problem = setCredential(c, changed);
        if (problem != null) {
            return Json.response(false, "PersonCredentialValue", problem);
        }
        cr.setAll(changed);
        cr.put("IsDeleted", get(c.body, "IsDeleted").asBoolean(false));
        return Json.ok();
    }

    private String setCredential(Call c, ObjectNode cr) {
        int type = get(c.body, "PersonCredentialType").asInt();
        String value = text(c.body, "PersonCredentialValue");
        String template = text(c.body, "PersonCredentialTemplate");
        if (type < PIN || type > 4 || blank(value)) {
            return "A credential type and value are required";
        }
        if (type == PIN && !value.matches("\\d{4,8}")) {
            return "A PIN has 4 to 8 digits";
        }
        if (type == FINGER && blank(template)) {
            return "A fingerprint needs its template";
        }
        for (ObjectNode other : list(c.account.path("Credentials"))) {
            boolean live = other.path("IsActive").asBoolean() && !other.path("IsDeleted").asBoolean();
            if (live && type != FINGER && other.path("PersonCredentialType").asInt() == type
                    && value.equals(other.path("PersonCredentialValue").asText())
                    && !other.path("PersonCredentialId").equals(cr.path("PersonCredentialId"))) {
                return "This " + (type == PIN ? "PIN" : "value") + " is already in use";
            }
        }
        cr.put("PersonCredentialType", type).put("PersonCredentialValue", value);
        cr.put("PersonCredentialTemplate", template == null ? "" : template);
        cr.put("PersonCredentialTemplateData", text(c.body, "PersonCredentialTemplateData"));
        cr.put("DeviceModelName", text(c.body, "DeviceModelName"));
        cr.put("IsActive", get(c.body, "IsActive").asBoolean(true)).put("IsDeleted", false);
        cr.put("LastUpdated", stamp());
        return null;
    }

    /** Marks a credential deleted, so the next sync of changes removes it from the devices. */
    JsonNode deleteCredential(Call c) {
        ObjectNode cr = find(c.account.path("Credentials"), "PersonCredentialId", text(c.body, "CredentialId"));
        if (cr == null) {
            return Json.response(false, "CredentialId", "Unknown credential");
        }
        cr.put("IsDeleted", true).put("IsActive", false).put("LastUpdated", stamp());
        return Json.ok();
    }

    JsonNode addProfileImage(Call c) {
        ObjectNode p = personOrFail(c.account, text(c.body, "PersonId"));
        // the app sends the image as a data URI (data:image/jpg;base64,...)
        String image = text(c.body, "PersonImage");
        image = image == null ? null : image.replaceFirst("^data:[^,]*;base64,", "");
        ObjectNode r = Json.M.createObjectNode();
        if (blank(image) || !image.trim().matches("[A-Za-z0-9+/=\\s]+")) {
            r.set("Response", Json.response(false, "PersonImage", "A base64 image is required"));
            return r;
        }
        String id = newId();
        ObjectNode stored = Json.M.createObjectNode();
        stored.put("FileStoreId", id).put("FileStoreType", text(c.body, "FileStoreType"));
        stored.put("ContentForCssDisplay", "data:image/jpeg;base64," + image.replaceAll("\\s", ""));
        images.put(id, stored);
        p.put("ImageFileStoreId", id).put("LastUpdated", stamp());
        r.put("FileStoreId", id);
        r.set("Response", Json.ok());
        return r;
    }

    JsonNode profileImage(Call c) {
        ObjectNode image = images.get(c.param("fileStoreId"));
        if (image == null) {
            throw new Fail(404, "No image " + c.param("fileStoreId"));
        }
        return image;
    }

    JsonNode responsibleDepartments(Call c) {
        ObjectNode p = personOrFail(c.account, c.param("personId"));
        ArrayNode a = Json.array();
        for (JsonNode id : p.path("ResponsibleDepartments")) {
            ObjectNode d = find(c.account.path("Departments"), "ID", id.asText());
            ObjectNode l = find(c.account.path("Locations"), "LocationId", d.path("LocationId").asText());
            a.addObject().put("DepartmentId", id.asText()).put("LocationId", l.path("LocationId").asText())
                    .put("LocationName", l.path("LocationName").asText()).put("LocationCode", l.path("LocationCode").asText());
        }
        return a;
    }

    // ---- location, role, device

    JsonNode departments(Call c) {
        return c.account.path("Departments");
    }

    JsonNode roles(Call c) {
        return c.account.path("Roles");
    }

    JsonNode adminPassword(Call c) {
        return setDevicePin(c, "AdminPin", text(c.body, "AdminPassword"));
    }

    JsonNode superAdminPassword(Call c) {
        return setDevicePin(c, "SuperAdminPin", text(c.body, "SuperAdminPassword"));
    }

    /**
     * Sets the admin or super-admin PIN of the calling device. A PIN already used as the other
     * admin PIN of a device of the account or as a person's PIN is refused.
     */
    private JsonNode setDevicePin(Call c, String field, String pin) {
        ObjectNode device = find(data.path("devices"), "DeviceID", c.claims.path("empire:deviceId").asText());
        String asked = text(c.body, "DeviceId");
        ObjectNode r = Json.M.createObjectNode();
        String problem = null;
        if (asked != null && !asked.equals(device.path("DeviceID").asText())) {
            problem = "The token belongs to another device";
        } else if (pin == null || !pin.matches("\\d{4,8}")) {
            problem = "A PIN has 4 to 8 digits";
        } else if (pinInUse(c.account, device, field, pin)) {
            problem = "This PIN is already in use";
        }
        if (problem != null) {
            r.set("Response", Json.response(false, field, problem));
            return r;
        }
        device.put(field, pin);
        r.set("Response", Json.ok());
        return r;
    }

    private boolean pinInUse(ObjectNode account, ObjectNode device, String field, String pin) {
        for (ObjectNode d : list(data.path("devices"))) {
            if (d.path("AccountId").equals(account.path("AccountId"))
                    && (pin.equals(d.path("AdminPin").asText()) || pin.equals(d.path("SuperAdminPin").asText()))
                    && !(d == device && pin.equals(d.path(field).asText()))) {
                return true;
            }
        }
        for (ObjectNode cr : list(account.path("Credentials"))) {
            if (cr.path("PersonCredentialType").asInt() == PIN && pin.equals(cr.path("PersonCredentialValue").asText())
                    && cr.path("IsActive").asBoolean() && !cr.path("IsDeleted").asBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The template families of the account's devices. */
    JsonNode deviceFamilies(Call c) {
        java.util.TreeSet<String> families = new java.util.TreeSet<>();
        for (ObjectNode d : list(data.path("devices"))) {
            if (d.path("AccountId").equals(c.account.path("AccountId"))) {
                families.add(family(d.path("ModelNumber").asText()));
            }
        }
        ObjectNode r = Json.M.createObjectNode();
        r.put("HasMultipleDeviceFamilies", families.size() > 1);
        ArrayNode names = r.putArray("TemplateFamilyNames");
        families.forEach(names::add);
        r.set("Response", Json.ok());
        return r;
    }

    // ---- policy

    JsonNode policyBreak(Call c) {
        ObjectNode b = null;
        for (ObjectNode p : list(c.account.path("BreakPolicies"))) {
            if (p.path("Policy").path("PolicyId").asText().equals(text(c.body, "PolicyId"))) {
                b = p.deepCopy();
            }
        }
        if (b == null) {
            b = Json.M.createObjectNode();
            b.putArray("BreakLineItems");
            b.set("Response", Json.response(false, "PolicyId", "Unknown policy"));
        } else {
            b.set("Response", Json.ok());
        }
        return b;
    }

    JsonNode policyBreaks(Call c) {
        ObjectNode r = Json.M.createObjectNode();
        r.set("BreakList", c.account.path("BreakPolicies"));
        r.set("Response", Json.ok());
        return r;
    }

    JsonNode policyLockoutByDept(Call c) {
        personOrFail(c.account, c.param("personId"));
        ObjectNode r = Json.M.createObjectNode();
        r.set("PoliciesByDept", c.account.path("LockoutPolicies"));
        r.set("Response", Json.ok());
        return r;
    }

    JsonNode payPeriods(Call c) {
        String personId = c.param("personId");
        personOrFail(c.account, personId);
        TimeCards tc = new TimeCards(c.account);
        LocalDate current = tc.periodStart(tc.today(now()));
        LocalDate previous = tc.periodStart(current.minusDays(1));
        ObjectNode r = Json.M.createObjectNode();
        List<JsonNode> punches = punchesOf(c.account, personId);
        r.putArray("PolicyPayPeriodList")
                .add(tc.period(current, tc.card(punches, current, now()).pairs.size() > 0))
                .add(tc.period(previous, tc.card(punches, previous, now()).pairs.size() > 0));
        r.set("Policy", tc.policy());
        r.set("Response", Json.ok());
        return r;
    }

    // ---- punches and time cards

    List<JsonNode> punchesOf(ObjectNode account, String personId) {
        List<JsonNode> l = new ArrayList<>();
        for (JsonNode p : account.path("Punches")) {
            if (p.path("PersonId").asText().equals(personId)) {
                l.add(p);
            }
        }
        l.sort(Comparator.comparing(p -> Json.parseTime(p.path("UTCTimeStamp").asText())));
        return l;
    }

    JsonNode punch(Call c) {
        String problem = storePunch(c, c.body);
        return problem == null ? Json.ok() : Json.response(false, "Punch", problem);
    }

    /** Stores every valid punch; a punch sent again (same person, time and direction) is kept once. */
    JsonNode punches(Call c) {
        if (!c.body.isArray()) {
            throw new Fail(400, "An array of punches is expected");
        }
        ObjectNode r = Json.ok();
        for (JsonNode p : c.body) {
            String problem = storePunch(c, p);
            if (problem != null) {
                r.put("Success", false);
                ((ObjectNode) r.path("Messages")).withArray(text(p, "punchId") == null ? "Punch" : text(p, "punchId")).add(problem);
            }
        }
        return r;
    }

    private String storePunch(Call c, JsonNode p) {
        String personId = text(p, "PersonId");
        ObjectNode person = person(c.account, personId);
        Instant time = Json.parseTime(text(p, "UTCTimeStamp"));
        int inOut = get(p, "PunchInOutType").asInt();
        int type = get(p, "PunchType").asInt();
        String departmentId = blank(text(p, "DepartmentId")) && person != null ? person.path("HomeDepartmentId").asText() : text(p, "DepartmentId");
        ObjectNode department = find(c.account.path("Departments"), "ID", departmentId);
        String tokenPerson = c.claims.path("empire:personId").asText(null);
        if (person == null || !person.path("IsActive").asBoolean()) {
            return "Unknown or inactive person " + personId;
        }
        if (tokenPerson != null && !tokenPerson.equals(personId)) {
            return "The token belongs to another person";
        }
        if (time == null || inOut < 1 || inOut > 2 || type < 1 || type > 5 || department == null) {
            return "Bad time, punch type or department";
        }
        for (JsonNode old : punchesOf(c.account, personId)) {
            if (time.equals(Json.parseTime(old.path("UTCTimeStamp").asText())) && old.path("PunchInOutType").asInt() == inOut) {
                return null;
            }
        }
        ObjectNode device = find(data.path("devices"), "DeviceID", text(p, "DeviceId"));
        ObjectNode stored = ((ArrayNode) c.account.path("Punches")).addObject();
        stored.put("PunchId", newId()).put("PersonId", personId).put("DeviceId", text(p, "DeviceId"));
        stored.put("DeviceName", device == null ? "" : device.path("DeviceName").asText());
        stored.put("DepartmentId", departmentId).put("DepartmentName", department.path("Value").asText());
        stored.put("UTCTimeStamp", Json.format(time));
        stored.put("LocalTimeStamp", Json.WIRE.format(time.atZone(new TimeCards(c.account).zone)));
        stored.put("PunchInOutType", inOut).put("PunchType", type).put("PunchSource", get(p, "PunchSource").asInt());
        stored.put("Note", text(p, "Note"));
        person.put("LastUpdated", stamp());
        return null;
    }

    /** The day a request names: its date, or the account's day of a time given in UTC ("...Z"). */
    private LocalDate askedDay(String date, ZoneId zone) {
        if (blank(date) || date.length() < 10) {
            throw new Fail(400, "A date is required");
        }
        try {
            return date.endsWith("Z") ? Json.parseTime(date).atZone(zone).toLocalDate() : LocalDate.parse(date.substring(0, 10));
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad date " + date);
        }
    }

    private TimeCards.Card card(Call c, String personId, String date) {
        personOrFail(c.account, personId);
        TimeCards tc = new TimeCards(c.account);
        return tc.card(punchesOf(c.account, personId), askedDay(date, tc.zone), now());
    }

    JsonNode timeCard(Call c) {
        String personId = c.param("personId");
        TimeCards.Card card = card(c, personId, c.param("payPeriodStartDate"));
        ObjectNode p = person(c.account, personId);
        ObjectNode t = Json.M.createObjectNode();
        t.put("TimecardId", personId + "-" + card.start).put("PersonId", personId);
        t.put("StartDate", card.start + "T00:00:00").put("EndDate", card.end + "T23:59:59").put("RequestDate", c.param("payPeriodStartDate"));
        t.put("HomeDepartmentId", p.path("HomeDepartmentId").asText()).put("TimeZone", c.account.path("TimeZone").asText());
        t.put("Approved", "false");
        ArrayNode days = t.putArray("WorkDays");
        for (LocalDate d = card.start; !d.isAfter(card.end); d = d.plusDays(1)) {
            long[] minutes = card.daily.getOrDefault(d, new long[TimeCards.PAY_CODES.length]);
            ObjectNode day = days.addObject();
            day.put("InTime", d + "T00:00:00").put("OutTime", d + "T23:59:59").put("Duration", TimeCards.hms(minutes[0] + minutes[1]));
            ArrayNode pairs = day.putArray("PunchPairs");
            boolean missing = false;
            for (JsonNode[] pair : card.pairs) {
                if (localDay(c, pair[0]).equals(d)) {
                    pairs.addObject().put("PersonId", personId).put("InTime", pair[0].path("UTCTimeStamp").asText())
                            .put("OutTime", pair[1].path("UTCTimeStamp").asText()).put("DepartmentId", pair[0].path("DepartmentId").asText())
                            .put("PunchType", pair[0].path("PunchType").asText()).put("RowType", "Punch");
                }
            }
            for (JsonNode[] m : card.missing) {
                missing |= localDay(c, m[0] != null ? m[0] : m[1]).equals(d);
            }
            day.put("MissingPunch", String.valueOf(missing));
            day.set("DailyTotals", TimeCards.payCodes(minutes, true));
        }
        t.set("PayCodes", TimeCards.payCodes(card.totals, false));
        t.set("Departments", departmentTotals(c, card));
        ObjectNode r = Json.M.createObjectNode();
        r.set("TimeCard", t);
        r.set("Response", Json.ok());
        return r;
    }

    private LocalDate localDay(Call c, JsonNode punch) {
        return Json.parseTime(punch.path("UTCTimeStamp").asText()).atZone(new TimeCards(c.account).zone).toLocalDate();
    }

    private ArrayNode departmentTotals(Call c, TimeCards.Card card) {
        ArrayNode a = Json.array();
        for (Map.Entry<String, Long> e : card.byDepartment.entrySet()) {
            ObjectNode d = find(c.account.path("Departments"), "ID", e.getKey());
            a.addObject().put("ID", e.getKey()).put("LocationId", d.path("LocationId").asText()).put("Value", d.path("Value").asText())
                    .put("time", TimeCards.hms(e.getValue())).put("FormattedTimeSpanText", TimeCards.hm(e.getValue()));
        }
        return a;
    }

    JsonNode timeCardSummary(Call c) {
        TimeCards.Card card = card(c, text(c.body, "PersonId"), text(c.body, "RequestDate"));
        ObjectNode r = Json.M.createObjectNode();
        r.set("PayCodes", TimeCards.payCodes(card.totals, false));
        r.set("Departments", departmentTotals(c, card));
        r.set("Response", Json.ok());
        return r;
    }

    JsonNode timeCardTotals(Call c) {
        TimeCards.Card card = card(c, c.param("personId"), c.param("payPeriodStartDate"));
        ObjectNode r = Json.M.createObjectNode();
        r.put("TotalHours", String.format(Locale.ROOT, "%.2f", card.worked() / 60.0)).put("Missed", String.valueOf(card.missing.size()));
        r.set("Response", Json.ok());
        return r;
    }

    JsonNode missingPunches(Call c) {
        TimeCards.Card card = card(c, c.param("personId"), c.param("startDate"));
        ObjectNode r = Json.M.createObjectNode();
        r.set("MissingPunches", TimeCards.missing(card));
        r.set("Response", Json.ok());
        return r;
    }

    // ---- new accounts

    /**
     * Validates the whole sign-up, charges the first month through the billing stand-in and,
     * when paid, creates the account with its administrator and links its time clocks.
     */
    JsonNode createAccount(Call c) {
        JsonNode admin = get(c.body, "Admin");
        JsonNode account = get(c.body, "Account");
        JsonNode billing = get(c.body, "Billing");
        JsonNode payment = get(billing, "Payment");
        ObjectNode r = Json.ok();
        validation.check(r, admin, "CompanyName", "SiteName", "FirstName", "LastName", "EmailAddress", "Phone", "UserName", "Password", "ConfirmPassword", "TimeZone");
        validation.check(r, get(c.body, "Dealer"), "DealerCode");
        validation.check(r, get(billing, "BillingAddress"), "AddressLine1", "City", "State", "Zip");
        if (blank(text(payment, "CreditCardNumber"))) {
            validation.check(r, payment, "CheckingAccountHolderName", "CheckingAccount", "CheckingRouting", "AccountPaymentAccountTypeID");
        } else {
            validation.check(r, payment, "CreditCardHolderName", "CreditCardNumber", "CreditCardExpirationMonth", "CreditCardExpirationYear", "CreditCardCCV");
        }
        for (JsonNode d : get(account, "Devices")) {
            validation.check(r, d, "DeviceTag", "DeviceName", "TimeZone");
        }
        ObjectNode plan = find(data.path("pricingPlans"), "PricingTypeID", text(account, "PricePlanID"));
        if (plan == null) {
            fail(r, "PricePlanID", "Choose a pricing plan");
        }
        if (!r.path("Success").asBoolean()) {
            return r;
        }
        if (!this.billing.charge(plan.path("PricingTypeMonthlyCost").asLong())) {
            return fail(r, "Payment", "The payment was declined");
        }
        ObjectNode template = (ObjectNode) data.path("accounts").get(0);
        ObjectNode a = ((ArrayNode) data.path("accounts")).addObject();
        String accountId = newId();
        a.put("AccountId", accountId).put("CompanyName", text(admin, "CompanyName")).put("SiteName", text(admin, "SiteName").toLowerCase());
        a.put("TimeZone", validation.zoneName(text(admin, "TimeZone"))).put("IsActive", true).put("ShouldBePurged", false).putNull("InactivatedDate");
        copy(template, a, "DateFormat", "HourFormat", "MinuteFormat");
        ObjectNode administrator = a.putArray("Admins").addObject().put("UserName", text(admin, "UserName")).put("FirstName", text(admin, "FirstName"))
                .put("LastName", text(admin, "LastName")).put("EmailAddress", text(admin, "EmailAddress")).put("Password", text(admin, "Password"));
        ObjectNode pay = template.path("PayPeriod").deepCopy();
        a.set("PayPeriod", pay.put("Anchor", new TimeCards(template).periodStart(LocalDate.now()).toString()));
        a.set("Roles", template.path("Roles").deepCopy());
        a.putArray("Locations").addObject().put("LocationId", "1").put("LocationName", text(admin, "CompanyName")).put("LocationCode", "HQ");
        a.putArray("Departments").addObject().put("ID", newId()).put("LocationId", "1").put("Value", "General");
        for (String f : new String[]{"BreakPolicies", "LockoutPolicies", "Persons", "Credentials", "Punches", "PurgeLogs"}) {
            a.putArray(f);
        }
        // the administrator is a person of the account too, who signs in on the portal and the time clocks
        administrator.put("PersonId", addPerson(a.path("SiteName").asText(), text(admin, "FirstName"), text(admin, "LastName"),
                a.path("Departments").get(0).path("ID").asText()));
        person(a, administrator.path("PersonId").asText()).put("PersonRoleType", "3").put("CanPunchIn", false).put("CanDevicePunch", false);
        for (JsonNode d : get(account, "Devices")) {
            device(text(d, "DeviceTag")).put("AccountId", accountId).put("DeviceName", text(d, "DeviceName"))
                    .put("TimeZone", validation.zoneName(text(d, "TimeZone")));
        }
        return r;
    }

    /** Whether an account administrator already signs in with the name. */
    boolean userNameTaken(String userName) {
        for (JsonNode a : data.path("accounts")) {
            if (find(a.path("Admins"), "UserName", userName) != null) {
                return true;
            }
        }
        return false;
    }
}
