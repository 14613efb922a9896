package com.lanletro.webconsole.client;

import com.lanletro.webconsole.server.DeviceServiceImpl;
import com.lanletro.webconsole.server.WebConsoleServer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.htmlunit.BrowserVersion;
import org.htmlunit.CollectingAlertHandler;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The web console's jobs, run by its compiled code in HtmlUnit against the device stand-in on a free loopback port. */
public class WebConsoleJobsTest {

    private static final byte[] DB = "SQLite format 3\0empire-db".getBytes(StandardCharsets.ISO_8859_1);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> alerts = Collections.synchronizedList(new ArrayList<>());
    /** The module compiles one permutation for every user agent (collapse-all-properties), so any browser version matches. */
    private final WebClient browser = new WebClient(BrowserVersion.FIREFOX);
    private File store;
    private DeviceServiceImpl device;
    private Server server;
    private HtmlPage page;

    @Before
    public void openConsole() throws Exception {
        store = tmp.newFolder("store");
        File db = tmp.newFile("empire-db");
        Files.write(db.toPath(), DB);
        Properties settings = new Properties();
        settings.setProperty("webconsole.user", "clerk");
        settings.setProperty("webconsole.password", "s3cret");
        settings.setProperty("webconsole.version", "4.2.1");
        settings.setProperty("webconsole.android", "Android 15");
        settings.setProperty("webconsole.dir", store.getPath());
        settings.setProperty("webconsole.db", db.getPath());
        device = new DeviceServiceImpl(settings);
        server = WebConsoleServer.start(device, 0);
        browser.setAlertHandler(new CollectingAlertHandler(alerts));
        page = browser.getPage("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
        waitFor(() -> "clerk".equals(input("userName").getValue()));
    }

    @After
    public void closeConsole() throws Exception {
        browser.close();
        server.stop();
    }

    @Test
    public void logInRefusesAWrongPasswordThenShowsTheDevice() throws Exception {
        logIn("secret");
        waitFor(() -> page.asNormalizedText().contains("Authorization failed"));
        assertNotNull(input("password"));
        logIn("s3cret");
        waitFor(() -> !field("Version:").isEmpty() && !field("Android:").isEmpty() && !field("Free space:").isEmpty());
        assertNull(input("password"));
        assertEquals("4.2.1", field("Version:"));
        assertEquals("Android 15", field("Android:"));
        assertEquals(store.getUsableSpace() >> 20, Long.parseLong(field("Free space:").replace(" MB", "")), 256);
    }

    @Test
    public void commandRefusesTftpWithoutPutAndShowsTheDeviceAnswer() throws Exception {
        openMainDisplay();
        HtmlInput parameters = page.getFirstByXPath("//input[@class='gwt-TextBox']");
        parameters.setValue("-l empire-db 127.0.0.1");
        click("//button[.='Execute']");
        assertEquals("[Get is not allowed for tFTP. Please use -p.]", alerts.toString());
        parameters.setValue("-p -l empire-db 127.0.0.1");
        click("//button[.='Execute']");
        HtmlTextArea output = (HtmlTextArea) page.getByXPath("//textarea").get(1);
        waitFor(() -> !output.getText().isEmpty());
        assertEquals("Recorded, not run: tftp -p -l empire-db 127.0.0.1", output.getText());
        assertFalse(device.getLog(), device.getLog().contains("command tftp -l"));
    }

    @Test
    public void uploadDatabaseStoresTheDbFileUnderTheKeyShown() throws Exception {
        openMainDisplay();
        click("//a[.='Upload database']");
        waitFor(() -> !alerts.isEmpty());
        String prefix = "Upload was successfull. File key is ";
        assertTrue(alerts.get(0), alerts.get(0).startsWith(prefix));
        assertArrayEquals(DB, Files.readAllBytes(new File(store, alerts.get(0).substring(prefix.length())).toPath()));
    }

    @Test
    public void installApkStoresTheUploadedFile() throws Exception {
        openMainDisplay();
        File apk = tmp.newFile("update.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4, 0, (byte) 0xff});
        click("//a[.='Install new APK']");
        HtmlFileInput file = page.getFirstByXPath("//input[@type='file']");
        file.setFiles(apk);
        click("//button[.='Upload']");
        waitFor(() -> page.getFirstByXPath("//input[@type='file']") == null);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(store, "update.apk").toPath()));
    }

    private void openMainDisplay() throws Exception {
        logIn("s3cret");
        waitFor(() -> page.getFirstByXPath("//button[.='Execute']") != null);
    }

    private void logIn(String password) throws Exception {
        input("password").setValue(password);
        click("//button[.='Login']");
    }

    private HtmlInput input(String id) {
        return (HtmlInput) page.getElementById(id);
    }

    /** The text of the main display's label after the given caption. */
    private String field(String caption) {
        DomElement label = page.getFirstByXPath("//td[.='" + caption + "']/following-sibling::td[1]");
        return label == null ? "" : label.getTextContent();
    }

    private void click(String xpath) throws Exception {
        page.<HtmlElement>getFirstByXPath(xpath).click();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(100))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }
}
