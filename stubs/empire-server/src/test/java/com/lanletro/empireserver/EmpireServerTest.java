package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in server's rules, called over HTTP on loopback. */
public class EmpireServerTest {

    private static final String DEVICE = "sitename=acmetools&grant_type=password&deviceID=1001&deviceTag=AC3E1001";
    private EmpireServer server;
    private String base;
    private int status;

    @Before
    public void start() throws Exception {
        server = new EmpireServer();
        base = "http://127.0.0.1:" + server.listen(0, false) + "/";
    }

    @After
    public void stop() {
        server.close();
    }

    private JsonNode call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", path.equals("token") ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return Json.M.readTree(in);
        }
    }

    private String login(String form) throws Exception {
        return call("POST", "token", null, form).path("access_token").asText();
    }

    private static JsonNode claims(String token) throws Exception {
        return Json.M.readTree(Base64.getUrlDecoder().decode(token.split("\\.")[1]));
    }

    @Test
    public void loginsIssueSignedTokensThatCallsCheck() throws Exception {
        String device = login(DEVICE);
        assertEquals("5001", claims(device).path("empire:accountId").asText());
        assertEquals("3", String.valueOf(call("GET", "api/departments", device, null).size()));

        String person = login(DEVICE + "&credential=204");
        assertEquals("103", claims(person).path("empire:personId").asText());

        assertEquals("invalid_grant", call("POST", "token", null, DEVICE.replace("AC3E1001", "FFFF0000")).path("error").asText());
        assertEquals(400, status);
        call("POST", "token", null, DEVICE + "&credential=206");
        assertEquals(400, status);
        call("GET", "api/departments", null, null);
        assertEquals(401, status);
        call("GET", "api/departments", device.substring(0, device.length() - 2) + "xx", null);
        assertEquals(401, status);
    }

    @Test
    public void personsAndCredentialsArePagedBy150AfterTheModifiedDate() throws Exception {
        String token = login(DEVICE);
        for (int i = 0; i < 160; i++) {
            String add = "{\"PersonId\":\"103\",\"personCredentialType\":\"2\",\"personCredentialValue\":\"77" + i + "\",\"IsActive\":true}";
            assertTrue(call("POST", "api/credential/add", token, add).path("Success").asBoolean());
        }
        JsonNode inUse = call("POST", "api/credential/add", token, "{\"PersonId\":\"102\",\"PersonCredentialType\":\"1\",\"PersonCredentialValue\":\"1111\"}");
        assertFalse(inUse.path("Success").asBoolean());

        String page = "{\"deviceModelName\":\"TC-100\",\"modifiedAfterDate\":\"2024-06-01T00:00:00\",\"pageSize\":150,\"usePaging\":true,\"pageNumber\":";
        JsonNode first = call("POST", "api/credentials", token, page + "0}");
        assertEquals(160, first.path("Total").asInt());
        assertEquals(150, first.path("PersonCredenitals").size());
        assertEquals(10, call("POST", "api/credentials", token, page + "1}").path("PersonCredenitals").size());
        assertEquals(165, call("POST", "api/credentials", token, "{\"DeviceModelName\":\"TC-100\"}").path("Total").asInt());

        assertEquals(3, call("POST", "api/persons", token, "{\"GetActive\":\"true\",\"PageSize\":150,\"UsePaging\":true}").path("Total").asInt());
        JsonNode changed = call("POST", "api/persons", token, "{\"GetActive\":\"true\",\"ModifiedAfterDate\":\"2024-01-15T00:00:00\"}");
        assertEquals("104", changed.path("Persons").path(0).path("PersonId").asText());
        assertEquals(1, changed.path("Total").asInt());
    }

    @Test
    public void punchesMakeTheTimeCardTotalsAndMissingPunches() throws Exception {
        String device = login(DEVICE);
        String punches = "[" + punch("2024-03-04T13:00:00", 1) + "," + punch("2024-03-04T13:00:00", 1) + "," + punch("2024-03-04T21:30:00", 2)
                + "," + punch("2024-03-05T13:00:00", 1) + "," + punch("2024-03-06T13:00:00", 1) + "," + punch("2024-03-06T17:00:00", 2) + "]";
        assertTrue(call("POST", "api/punches", device, punches).path("Success").asBoolean());

        String carol = login(DEVICE + "&credential=204");
        JsonNode totals = call("GET", "api/timecardtotals?personId=103&payPeriodStartDate=2024-03-04T00:00:00", carol, null);
        assertEquals("12.50", totals.path("TotalHours").asText());
        assertEquals("1", totals.path("Missed").asText());
        JsonNode missing = call("GET", "api/missingpunches?personId=103&startDate=2024-03-04T00:00:00", carol, null).path("MissingPunches");
        assertEquals("2024-03-05T13:00:00", missing.path(0).path("InTime").asText());
        assertEquals("", missing.path(0).path("OutTime").asText());
        JsonNode card = call("GET", "api/timecard?personId=103&payPeriodStartDate=2024-03-07T00:00:00", carol, null).path("TimeCard");
        assertEquals(7, card.path("WorkDays").size());
        assertEquals("08:30:00", card.path("WorkDays").path(0).path("Duration").asText());

        assertFalse(call("POST", "api/punch", carol, punch("2024-03-08T13:00:00", 1).replace("\"103\"", "\"102\"")).path("Success").asBoolean());
    }

    private static String punch(String utc, int inOut) {
        return "{\"PersonId\":\"103\",\"DeviceId\":\"1001\",\"DepartmentId\":\"12\",\"utctimeStamp\":\"" + utc
                + "\",\"punchType\":1,\"punchInOutType\":" + inOut + ",\"punchSource\":1}";
    }

    @Test
    public void anAdminPinAlreadyInUseIsRefused() throws Exception {
        String device = login(DEVICE);
        assertTrue(call("POST", "api/adminpassword", device, "{\"DeviceId\":1001,\"AdminPassword\":\"5555\"}").path("Response").path("Success").asBoolean());
        assertFalse(call("POST", "api/superadminpassword", device, "{\"DeviceId\":1001,\"SuperAdminPassword\":\"5555\"}").path("Response").path("Success").asBoolean());
        assertFalse(call("POST", "api/adminpassword", device, "{\"DeviceId\":1001,\"AdminPassword\":\"1111\"}").path("Response").path("Success").asBoolean());
    }

    @Test
    public void validateItemChecksEachValue() throws Exception {
        JsonNode bad = call("POST", "api/validateitem", null,
                "{\"type\":\"Admin\",\"paths\":[\"CompanyName\",\"SiteName\",\"EmailAddress\"],\"values\":[\"New Co\",\"acmetools\",\"no-mail\"]}");
        assertFalse(bad.path("Success").asBoolean());
        assertEquals(0, bad.path("Keys").path("CompanyName").size());
        assertEquals(1, bad.path("Keys").path("SiteName").size());
        assertEquals(1, bad.path("Keys").path("EmailAddress").size());
        JsonNode good = call("POST", "api/validateitem", null,
                "{\"type\":\"Payment\",\"paths\":[\"CreditCardNumber\",\"CreditCardCCV\"],\"values\":[\"4111 1111 1111 1111\",\"123\"]}");
        assertTrue(good.path("Success").asBoolean());
        assertTrue(good.path("Keys").has("CreditCardNumber"));
    }

    @Test
    public void aNewAccountIsCreatedOnlyOnceBillingIsPaid() throws Exception {
        JsonNode clock = call("POST", "api/devicetag", null, "{\"modelNumber\":\"TC-200F\"}");
        String tag = clock.path("DeviceTag").asText();
        String register = "{\"dealer\":{\"dealerCode\":\"\"},\"admin\":{\"companyName\":\"Beta Bakery\",\"siteName\":\"betabakery\","
                + "\"firstName\":\"Bea\",\"lastName\":\"Baker\",\"emailAddress\":\"bea@beta.test\",\"phone\":\"555 010 0199\","
                + "\"userName\":\"beabaker\",\"password\":\"crumbs2024\",\"confirmPassword\":\"crumbs2024\",\"timeZone\":\"America/Chicago\"},"
                + "\"account\":{\"pricePlanID\":\"1\",\"devices\":[{\"deviceName\":\"Kitchen\",\"deviceTag\":\"" + tag + "\",\"timeZone\":\"America/Chicago\"}]},"
                + "\"billing\":{\"BillingAddress\":{\"addressLine1\":\"1 Oven St\",\"city\":\"Austin\",\"state\":\"TX\",\"zip\":\"73301\"},"
                + "\"Payment\":{\"creditCardHolderName\":\"Bea Baker\",\"creditCardNumber\":\"4111111111111111\","
                + "\"creditCardExpirationMonth\":\"12\",\"creditCardExpirationYear\":\"2099\",\"creditCardCCV\":\"123\"}}}";
        assertFalse(call("POST", "api/account", null, register).path("Success").asBoolean());
        assertEquals("", login("sitename=betabakery&grant_type=password&deviceID=" + clock.path("DeviceID").asText() + "&deviceTag=" + tag));

        server.billing().setPaid(true);
        assertTrue(call("POST", "api/account", null, register).path("Success").asBoolean());
        String token = login("sitename=betabakery&grant_type=password&deviceID=" + clock.path("DeviceID").asText() + "&deviceTag=" + tag);
        assertFalse(claims(token).path("empire:accountId").asText().equals("5001"));
    }
}
