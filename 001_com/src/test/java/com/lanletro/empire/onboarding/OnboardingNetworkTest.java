package com.lanletro.empire.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.R;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NetworkLib;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.lanletro.empire.onboarding.OnboardingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network screens, the onboarding update and the support overlay of a tagged device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = NetworkLib.class)
public class OnboardingNetworkTest {

    private EmpireServer server;

    @Before
    public void setUp() throws Exception {
        // the loopback interface stands for eth0, so the DHCP values do not depend on this host's network
        System.setProperty("network.eth", "lo");
        server = LocalEnvironment.startForApp();
        HostDevice.boot();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Hands the intent to the app's manifest receivers, as Android does (Robolectric delivers to registered ones only). */
    private static void toManifestReceivers(EmpireLanding activity, Intent intent) throws Exception {
        HostDevice.toManifestReceivers(activity.getApplication(), intent);
        idle(500);
    }

    private static EmpireLanding networkChoice() throws Exception {
        Device environment = new Device();
        environment.setUrl("https://clocka.example:");
        environment.setProductType("CITADEL");
        DeviceDaoController.getInstance().saveEnvironment(environment);
        DeviceDaoController.getInstance().saveDeviceTag("AC3E1001", "TC-100");
        NetworkUtilities.setOnline(false); // an earlier test's network screen left it online
        EmpireLanding activity = start();
        awaitScreen(activity, "WelcomeFragment");
        click(main(activity).getView().findViewById(R.id.welcome_bt));
        awaitScreen(activity, "NetworkChooserFragment");
        return activity;
    }

    @Test
    public void ethernetStaticAddressIsAppliedAndAnEmptyIpShowsInvalidInput() throws Exception {
        EmpireLanding activity = networkChoice();
        touch(main(activity).getView().findViewById(R.id.ethernetChoice));
        awaitScreen(activity, "NetworkSettingsFragment");
        View screen = main(activity).getView();
        assertTrue(texts(screen), texts(screen).contains(activity.getString(R.string.ethernet_message1)));
        touch(screen.findViewById(R.id.advancedButtonLayout));
        click(screen.findViewById(R.id.staticToggleButton));
        ((EditText) screen.findViewById(R.id.subnet_mask)).setText("255.255.255.0");
        ((EditText) screen.findViewById(R.id.gateway)).setText("192.0.2.1");
        ((EditText) screen.findViewById(R.id.dns1)).setText("192.0.2.1");
        touch(screen.findViewById(R.id.connect_button));
        assertEquals(activity.getString(R.string.invalid_input_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ipaddress_error).getVisibility());

        ((EditText) screen.findViewById(R.id.ip_address)).setText("192.0.2.50");
        touch(screen.findViewById(R.id.connect_button));
        await("the static address applied", () -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "STATIC".equals(i.getStringExtra("IpAssignment")) && "192.0.2.50".equals(i.getStringExtra("ipAddress"))));
        SharedPreferences ipv4 = activity.getSharedPreferences("IPV4", 0);
        assertEquals("192.0.2.50", ipv4.getString("Address", ""));
        assertEquals("255.255.255.0", ipv4.getString("Mask", ""));
        await("the connected screen", () -> screen.findViewById(R.id.connect_button).getVisibility() == View.GONE);

        // The form opens in the interface's own mode, which the system sets: DHCP here, since no
        // system applies the static request on this host.
        touch(screen.findViewById(R.id.advancedButtonLayout));
        assertTrue(((ToggleButton) screen.findViewById(R.id.dhcpToggleButton)).isChecked());
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        touch(screen.findViewById(R.id.connect_button));
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "DHCP".equals(i.getStringExtra("IpAssignment"))));
        assertTrue(ipv4.getBoolean("DHCP", false) && !ipv4.contains("Address") && !ipv4.contains("Mask"));
        NetworkUtilities live = new NetworkUtilities();
        List<String> values = Arrays.asList(live.getEthernetIpAddress(), live.getMask(), live.getEthernetGateway(), live.getEthernetDNS1());
        await("the DHCP values", () -> values.equals(Stream.of(R.id.ip_address, R.id.subnet_mask, R.id.gateway, R.id.dns1)
                .map(id -> ((TextView) screen.findViewById(id)).getText().toString()).collect(Collectors.toList())));
    }

    @Test
    public void wifiListJoinsTheChosenNetworkAndAnEmptyPasswordShowsItsError() throws Exception {
        EmpireLanding activity = networkChoice();
        WifiManager wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
        ScanResult office = new ScanResult();
        office.SSID = "Office";
        office.BSSID = "02:00:00:00:01:01";
        office.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(office));
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        touch(main(activity).getView().findViewById(R.id.wifiChoice));
        awaitScreen(activity, "WifiSelectFragment");
        toManifestReceivers(activity, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        View screen = main(activity).getView();
        ListView list = screen.findViewById(R.id.networkList);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle(500);
        View join = screen.findViewById(R.id.edit_wifi_view).findViewById(R.id.button_background);
        touch(join);
        await("the password error", () -> texts(screen).contains(activity.getString(R.string.wrong_password_message)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wifi_password_error).getVisibility());

        ((EditText) screen.findViewById(R.id.wifiPasswordEdit)).setText("secret12");
        touch(join);
        await("the network joined", () -> wifi.getConfiguredNetworks().stream().anyMatch(c -> "\"secret12\"".equals(c.preSharedKey)
                && c.networkId == shadowOf(wifi).getLastEnabledNetwork().first));
        assertEquals("\"Office\"", wifi.getConfiguredNetworks().get(wifi.getConfiguredNetworks().size() - 1).SSID);
    }

    private static String contacts(EmpireLanding activity, int phone, int email) {
        return activity.getString(phone) + "\n" + activity.getString(R.string.support_email_label) + "\n" + activity.getString(email);
    }

    @Test
    public void supportOverlayShowsTheContactsOfTheRegion() throws Exception {
        EmpireLanding activity = networkChoice();
        touch(main(activity).getView().findViewById(R.id.ethernetChoice));
        awaitScreen(activity, "NetworkSettingsFragment");
        touch(main(activity).getView().findViewById(R.id.help));
        View support = activity.findViewById(R.id.supportLayout);
        assertEquals(View.VISIBLE, support.getVisibility());
        assertTrue(texts(support), texts(support).contains(contacts(activity, R.string.support_phone_number, R.string.support_email_address)));

        Device device = DeviceDaoController.getInstance().getDevice();
        device.setRegion(Constants.REGION.CANADA.name());
        DeviceDaoController.getInstance().updateEnvironment(device);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(texts(support), texts(support).contains(
                contacts(activity, R.string.support_canada_phone_number, R.string.support_canada_email_address)));
    }

    /** Welcome, Ethernet (connected), Next: the onboarding update screen, against the stand-in's update answer. */
    private EmpireLanding updateScreen(String version, int build) throws Exception {
        Path apk = Files.createTempFile("update", ".apk");
        apk.toFile().deleteOnExit();
        Files.write(apk, new byte[450 * 1024]);
        server.offerUpdate(apk, version, build);
        EmpireLanding activity = networkChoice();
        touch(main(activity).getView().findViewById(R.id.ethernetChoice));
        awaitScreen(activity, "NetworkSettingsFragment");
        touch(main(activity).getView().findViewById(R.id.next_layout));
        awaitScreen(activity, "UpdateFirmwareOnOnboardingFragment");
        return activity;
    }

    @Test
    public void onboardingUpdateWithNoNewerVersionLetsTheDeviceGoOnToTheAccountLink() throws Exception {
        EmpireLanding activity = updateScreen("1.0", 1);
        View button = main(activity).getView().findViewById(R.id.button_layout);
        await("no newer version", () -> button.getVisibility() == View.VISIBLE);
        assertTrue(texts(main(activity).getView()).contains("Version: 1.0"));
        assertTrue(AppContext.isOnBoardingUpdateComplete());
        click(button);
        awaitScreen(activity, "AccountAssociationFragment");
    }

    @Test
    public void onboardingUpdateDownloadsTheNewerApkShowingItsProgress() throws Exception {
        EmpireLanding activity = updateScreen("2.0", 2);
        await("the download", AppContext::isOnBoardingUpdateComplete);
        View screen = main(activity).getView();
        String progress = ((TextView) screen.findViewById(R.id.status_text2)).getText().toString();
        assertTrue(progress, progress.matches("[1-9][0-9]?% Complete"));
        assertTrue(texts(screen).contains("Version: 2.0"));
        assertTrue(texts(screen), texts(screen).contains(activity.getString(R.string.success) + "\n"
                + activity.getString(R.string.update_complete_restart_message)));
    }
}
