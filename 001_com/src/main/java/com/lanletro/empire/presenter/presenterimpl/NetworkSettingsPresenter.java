/*
 * Drives an Ethernet settings screen that switches between DHCP and a static IPv4 setup. The view
 * calls into the presenter through the handler object that addViewToPresenter registers. Static
 * values are checked, saved in the "IPV4" shared preferences, written through NetworkUtilities and
 * pushed out as an ETHERNET_SET broadcast, while refreshUI reads the live or stored values and the
 * link status back into the view on the UI thread. Bus events (Wi-Fi state, network changed)
 * trigger fresh reads. The cached ipAddress and the isProgressShowing flag are shared by these
 * paths: while progress is showing, the information popup is held back until stopProgress.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.EthernetStateChangeEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.NetworkChangedEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.events.WIFIStateChangeEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.models.NetworkInformation;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.popups.EmpireSmallPopupWindow;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.EthernetUtil;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.CreatePinView;
import com.lanletro.empire.views.NetworkSettingsView;
import com.lanletro.empire.views.OnboardingUpdateFirmwareView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.SyncView;
import com.lanletro.empire.webservices.models.NetworkSettingsInfo;

import io.sentry.Sentry;

import java.util.ArrayList;

/**
 * The presenter for the NetworkSettingsView. A manager class between the view
 * and the models.
 */
public class NetworkSettingsPresenter extends BasePresenter {

	private static final String TAG = "NetworkSettings";
	/**
	 * Popup that shows the MAC and IP address; at most one instance is kept, since
	 * showNetworkInfoPopup closes the old one before creating a new one.
	 */
	public EmpireSmallPopupWindow networkInformationPopup;
	/**
	 * MAC address captured on each refreshUI and handed to the view through the handler's
	 * getMacAddress; it stays empty until the first refresh that has a view.
	 */
	public String mac = "";
	/**
	 * Help popup opened from showNetworkSettingsInfo; it is closed whenever the information popup
	 * or progress is shown.
	 */
	private EmpireSmallPopupWindow networkSettingsPopup;
	/**
	 * Null until addViewToPresenter runs and again after onDestroy for the same view, so
	 * background paths check it before use.
	 */
	private NetworkSettingsView view;
	private WifiManager wifi;
	/**
	 * Context-bound utilities, created lazily by onCreate or getNu; onDestroy unregisters its
	 * receiver and drops it.
	 */
	private NetworkUtilities nu = null;
	/**
	 * Context-free utilities made in the constructor, used for the database writes and for reading
	 * the live mask, gateway, DNS and address.
	 */
	private NetworkUtilities nettSettings;
	private NetworkUtilities networkUtils;

	/**
	 * Last known Ethernet address, shared across threads: the DHCP wait loop polls it,
	 * NetworkChangedEvent, checkDeviceConnected and ethernetSet write it, and refreshUI swaps in
	 * the stored static address when not in DHCP mode.
	 */
	private String ipAddress = "";
	/**
	 * Set by startProgress; while true showNetworkInfoPopup returns early. stopProgress clears it
	 * and shows the popup once.
	 */
	private boolean isProgressShowing = false;

	/**
	 * Callbacks the view invokes for user actions and lifecycle steps; registered on the view in
	 * addViewToPresenter.
	 */
	private NetworkSettingsView.NetworkSettingsHandler handler = new NetworkSettingsView.NetworkSettingsHandler() {

		@Override
		public void updateDHCPToggle(final boolean calledFromButton) {

			startProgress();
			Log.d(TAG, "updateDHCPToggle");
			if (!view.isStaticIpSet()) {
				// Sends the DHCP ETHERNET_SET broadcast first; it does nothing if the view is
				// gone.
				loadDhcpForEthernet();
				Log.d(TAG, "updateDHCPToggle dhcp");


				// Switching to DHCP sets the DHCP flag and drops every stored static value and the
				// cached address. After this, verifyConnection and refreshUI read empty static fields,
				// and the wait below lasts until a new address arrives.
				ipAddress = "";
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.putBoolean("DHCP", true).commit();
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.remove("Address").commit();
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.remove("Mask").commit();
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.remove("GateWay").commit();
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.remove("DNS1").commit();
				AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
						.remove("DNS2").commit();

				// The callback runs on whatever thread NetworkUtilities chooses, and it blocks
				// that thread during the wait below.
				nettSettings.enableDHCPSettings(new NetworkUtilities.DHCPCompleteHandler() {
					@Override
					public void onComplete() {
						// Wait up to about 5 seconds for an IP address
						int wait = 500;
						// 500 passes of 10 ms sleeps give about 5000 ms. The loop exits early as
						// soon as another path, such as the NetworkChangedEvent handler, stores an
						// address. An interrupted sleep is printed and the loop keeps counting.
						while (ipAddress == null || ipAddress.isEmpty()) {
							--wait;
							try {
								Thread.sleep(10);
								if (wait == 0) {
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// refreshUI(false, true) reads live DHCP values. Because updateSwitch is
						// false, it changes the switch only when the view's state disagrees with
						// DHCP.
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putBoolean("DHCP", true).commit();
						refreshUI(false, true);
					}
				});
			} else {
				Log.d(TAG, "updateDHCPToggle static");

				// Static mode changes nothing here; the values are applied later through
				// updateDetails, so this path only refreshes the view from the stored static
				// preferences.
				new ThreadPerTaskExecutor().execute(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "updateDHCPToggle set static");
						if (!calledFromButton) {
							refreshUI(false, false);
						}

											}
				});
			}
		}


		@Override
		public void onDestroy(NetworkSettingsView view) {

			stopCloseActivityTimer();

			if (nu != null) {
				try {
					nu.unregisterReceiver();
				}catch (Exception e){
					Sentry.capture("control pannel onDestroy " + e);
				}
				nu = null;
			}

			if(networkInformationPopup != null &&
					networkInformationPopup.isShowing()) {
				networkInformationPopup.dismiss();
				networkInformationPopup = null;
			}

			if(networkSettingsPopup != null &&
					networkSettingsPopup.isShowing()) {
				networkSettingsPopup.dismiss();
				networkSettingsPopup = null;

			}

			// Only the view being destroyed is detached, so a newer view that has already been
			// attached is kept.
			if (NetworkSettingsPresenter.this.view == view) {
				NetworkSettingsPresenter.this.view = null;
			}
		}

		@Override
		public boolean updateDetails(final String tag) {
			startProgress();
			boolean hasErrors = false;

			if (view.getNetMask().isEmpty() ||
					view.getIPAddress().isEmpty()
					|| view.getGateway().isEmpty()
					|| !AppConstants.validateIP(view.getIPAddress())
					|| !AppConstants.validateIP(view.getGateway())
					|| !AppConstants.validateIP(view.getNetMask())
					) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.showInvalidInputDialog();
						}
					});
				}

			}else{
				// The save runs off the calling thread; progress stays up until
				// resetStaticInterface has refreshed the view and stopProgress runs here.
				new ThreadPerTaskExecutor().execute(new Runnable() {
					@Override
					public void run() {

						// The preferences are written before resetStaticInterface so that
						// verifyConnection and refreshUI later read the same static values. DNS
						// fields are stored as entered here; updateDNS is where they are checked.
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("Address", view.getIPAddress() ).commit();
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("Mask", view.getNetMask() ).commit();
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("GateWay", view.getGateway()  ).commit();
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("DNS1", view.getDNS1() ).commit();
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("DNS2", view.getDNS2()  ).commit();
						// The tag passes through; "connect" makes the refresh also update the
						// status text and force the switch.
						resetStaticInterface(view.getIPAddress(), view.getNetMask(), view.getGateway(), view.getDNS1(), view.getDNS2(), tag);
						stopProgress();
					}
				});
				return false;
			}
			if (view.getGateway().isEmpty() || !AppConstants.validateIP(view.getGateway())) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.updateFieldError(Constants.NetworkSettingsFields.GATEWAY);
						}
					});
				}
				hasErrors = true;

			}
			if (view.getNetMask().isEmpty() || !AppConstants.validateIP(view.getNetMask())) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.updateFieldError(Constants.NetworkSettingsFields.SUBNET_MASK);
						}
					});
				}
				hasErrors = true;

			}
			if (view.getIPAddress().isEmpty() || !AppConstants.validateIP(view.getIPAddress())) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.updateFieldError(Constants.NetworkSettingsFields.IP_ADDRESS);
						}
					});
				}
				hasErrors = true;

			}
			// Reached only on invalid input. Since startProgress set the flag, this also brings
			// the information popup back.
			stopProgress();
			return hasErrors;
		}

		
		@Override
		public void onNavigateToAdvanced() {

			// The advanced panel is not opened while Wi-Fi is on; wifi is set in
			// addViewToPresenter, so this handler needs a view to have been attached.
			if (wifi.isWifiEnabled()) {
				return;
			}
			view.toggleAdvanced();
			view.updateStatus("");

		}

		@Override
		public void updateDNS() {
			if (view.getDNS1().isEmpty() || !AppConstants.validateIP(view.getDNS1())) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.showInvalidInputDialog();
						}
					});
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.updateFieldError(Constants.NetworkSettingsFields.DNS1);
						}
					});
				}
			}else if(!view.getDNS2().isEmpty() && !AppConstants.validateIP(view.getDNS2())) {
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.showInvalidInputDialog();
						}
					});
				}
				if (NetworkSettingsPresenter.this.view != null) {
					NetworkSettingsPresenter.this.view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							NetworkSettingsPresenter.this.view.updateFieldError(Constants.NetworkSettingsFields.DNS2);
						}
					});
				}
			}else {
				new ThreadPerTaskExecutor().execute(new Runnable() {
					@Override
					public void run() {
						//store dns to preference
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("DNS1", view.getDNS1()).commit();
						AppContext.getApplication().getSharedPreferences("IPV4", 0).edit()
								.putString("DNS2", view.getDNS2()).commit();

						//update dns
						boolean isDHCP = AppContext.getApplication().getSharedPreferences("IPV4", 0).getBoolean("DHCP", true);
						nettSettings.insertDns1ToDb(view.getDNS1());
						nettSettings.insertDns2ToDb(view.getDNS2());
						nettSettings.updateDNS1InDb(view.getDNS1());
						nettSettings.updateDNS2InDb(view.getDNS2());

						if (!isDHCP) {
							// The empty tag makes the refresh leave the status text alone and
							// touch the switch only if it disagrees.
							resetStaticInterface(view.getIPAddress()
									, view.getNetMask()
									, view.getGateway()
									, view.getDNS1()
									, view.getDNS2()
									, "");
						}
					}
				});
			}

		}

		@Override
		public void onConnect() {

			Log.d(TAG, "onConnect");
			updateDHCPToggle(false);
			verifyConnection();

			if(view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "showNetworkInfoPopup 1");
						showNetworkInfoPopup();
					}
				});
			}
		}

		@Override
		public void onCreate() {
			if (view != null) {

				Log.d(TAG, "WIFIStateChangeEventT getNetworkStatus called");

				if ((nu == null) && (view != null)) {
					nu = new NetworkUtilities(view.getContext());
				}
				getNetworkStatus(view.getContext(), nu);
			}
		}

		@Override
		public void onResume() {
			checkDeviceConnected();
		}

		@Override
		public void onDHCPConnect() {
			getNu();
			if(!NetworkUtilities.isOnline()){
				verifyConnection();
			}
		}

		@Override
		public void onBackBtPressed() {

			stopCloseActivityTimer();
		}

		@Override
		public void startCloseNetworkSettingsTimer() {
			startCloseActivityTimer();
		}

		@Override
		public void stopCloseNetworkSettingsTimer() {
			stopCloseActivityTimer();
		}

		@Override
		public void hideNetworkInfoWindow() {
			Log.d(TAG, "hideNetworkInfoWindow");
			closeNetworkInformationPopup();
		}

		@Override
		public void showNetworkSettingsInfo() {
			Log.d(TAG, "showNetworkSettingsInfo");
			closeNetworkInformationPopup();

			if(networkSettingsPopup != null) {
					if(!networkSettingsPopup.isShowing()) {
						NetworkSettingsInfo networkSettingsInfo = new NetworkSettingsInfo();
						networkSettingsInfo.setTitle(view.getContext().
								getString(R.string.network_settings_info_title));
						networkSettingsPopup = new EmpireSmallPopupWindow(view.getContext(), networkSettingsInfo);
						networkSettingsPopup.showPopUp();
					}

			} else {
				NetworkSettingsInfo networkSettingsInfo = new NetworkSettingsInfo();
				networkSettingsInfo.setTitle(view.getContext().
						getString(R.string.network_settings_info_title));
				networkSettingsPopup = new EmpireSmallPopupWindow(view.getContext(), networkSettingsInfo);
				networkSettingsPopup.showPopUp();
			}
		}

		@Override
		public void showNetworkInformation() {
			if(view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "showNetworkInfoPopup 4");
						showNetworkInfoPopup();
					}
				});
			}
		}

		@Override
		public void showSupport() {
			SupportEvent event = new SupportEvent();
			event.setShow(true);
			PresenterFactory.INSTANCE.publishEvent(event);
		}

		@Override
		public void onLogout() {
		}

		@Override
		public void onNextClicked() {
			Log.d(TAG, "onNextClicked");
			view.safeRunOnUIThread(new Runnable() {
				@Override
				public void run() {

					if (!DeviceDaoController.getInstance().
							isDeviceConfigured()) {
						launchQCMenu();
					} else if ((DeviceDaoController.getInstance().
							isDeviceConfigured())
							&& !(DeviceDaoController.getInstance().
							checkIfAccountIsLinked())) {
							if  (AppContext.isOnBoardingUpdateComplete()) {
								launchAccountAssociationFragment();
							} else {
								launchOnboardingUpdateFragment();
							}
					} else if (!showSync() &&
							DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
						closeConnectivityScreen();
						launchAdminPinSetup();
					} else if (showSync() &&
							DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
						closeConnectivityScreen();
						showSyncProgressFragment();
					} else {
						Log.d(TAG, "goto last screen, Admin screen or Sync screen");
						if (AppContext.getDatabaseLastUpdateDate("PERSON") == null) {
							if(NetworkSettingsPresenter.this.view != null) {
								NetworkSettingsPresenter.this.view.onBack();
							}
						} else {
							closeConnectivityScreen();
							gotoIdleScreen();
						}
					}
				}
			});
		}

		@Override
		public void disableWifiIfEnabled() {
			NetworkUtilities.disableWifi(view.getContext());
		}

		@Override
		public String getMacAddress() {
			return mac;
		}

		@Override
		public boolean getConnectionType() {

			return
					AppContext.getApplication().getSharedPreferences("IPV4", 0).getBoolean("DHCP", true);
		}

		@Override
		public void setDHCP() {
			Log.d(TAG, "setDHCP dhcp");

			startProgress();
		}
	};

	EthernetUtil ethernetUtil = null;

	/**
	 * Both utilities are created without a context, unlike nu, which needs the view's context.
	 */
	public NetworkSettingsPresenter() {
		try {
			AppContext
					.getApplication()
					.getPackageManager()
					.getApplicationInfo(
							AppContext.getApplication().getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}


		if (nettSettings == null) {
			nettSettings = new NetworkUtilities();
		}
		if (networkUtils == null) {
			networkUtils = new NetworkUtilities();
		}
	}

	/**
	 * Closes both popups and publishes a hide event for the ChooseNetworkView fragment in the main
	 * zone. If ViewFactory throws a reflective exception, it is printed and no event is published.
	 */
	private void closeConnectivityScreen() {

		closeNetworkInformationPopup();
		if(networkSettingsPopup != null){
			networkSettingsPopup.dismiss();
			networkSettingsPopup = null;
		}
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.
					getView(ChooseNetworkView.class));
			fragmentEvent.setShow(false);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setFragmentSize(AppContext.getAppContext()
					.getResources().
					getDimensionPixelSize(R.dimen.partial_fragment_width));
			fragmentEvent.setAllowBack(true);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closing both popups first keeps only one popup on screen. While progress is showing, nothing
	 * is drawn and stopProgress will call this again. It uses view.getContext(), so callers post
	 * it only when view is non-null.
	 */
	private void showNetworkInfoPopup() {
		closeNetworkSettingsPopup();
		closeNetworkInformationPopup();

		if(isProgressShowing){
			return;
		}
		Log.d(TAG, "showNetworkInfoPopup ipAddress: " + ipAddress);

			NetworkInformation networkInformation = new NetworkInformation();
			networkInformation.setMacAddress(getMac());
			networkInformation.setIpAddress(ipAddress);
			networkInformationPopup = new EmpireSmallPopupWindow(view.getContext(), networkInformation);
			networkInformationPopup.showPopUp();
	}

	private void closeNetworkInformationPopup() {

			if(networkInformationPopup != null) {
				networkInformationPopup.dismiss();
				networkInformationPopup = null;
			}
		}

	private void closeNetworkSettingsPopup() {

		if(networkSettingsPopup != null) {
			networkSettingsPopup.dismiss();
			networkSettingsPopup = null;
		}
	}

		// Progress dialog
		private void startProgress() {
		isProgressShowing = true;
		closeNetworkInformationPopup();
		closeNetworkSettingsPopup();
		ProgressEvent event = new ProgressEvent();
		event.setShow(true);
		PresenterFactory.INSTANCE.publishEvent(event);

	}

	/**
	 * The hide event is always published. The popup appears only on the true-to-false change of
	 * the flag, so repeated calls after one startProgress show it once.
	 */
	private void stopProgress() {

		ProgressEvent event = new ProgressEvent();
		event.setShow(false);
		PresenterFactory.INSTANCE.publishEvent(event);

		if(isProgressShowing) {
			isProgressShowing = false;
			if (view != null) {
				view.safeRunOnUIThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "showNetworkInfoPopup 3");
						showNetworkInfoPopup();
					}
				});
			}
		}
	}

	private String getMac() {
		String macAddress = NetworkUtilities.getMacAddress(AppContext.getAppContext());

		return macAddress;
	}

	/**
	 * Writes IP, gateway and mask (insert then update) and both DNS values through nettSettings,
	 * then broadcasts the static settings. A thrown exception is printed, and the view is
	 * refreshed anyway. The DHCP argument comes from the view's switch, and tag "connect" selects
	 * a full refresh with the status text and switch.
	 */
	private void resetStaticInterface(final String strIpAddress, final String strNetMask, final String strGateway, final String strDns1, final String strDns2, final String tag) {

			Log.d(TAG, "resetStaticInterface");

			try {
				nettSettings.insertIPToDb(strIpAddress);
				nettSettings.insertGatewayToDb(strGateway);
				nettSettings.insertNetmaskToDb(strNetMask);

				nettSettings.updateIPInDb(strIpAddress);
				nettSettings.updateGatewayInDb(strGateway);
				nettSettings.updateNetmaskInDb(strNetMask);
				nettSettings.updateDNS1InDb(strDns1);
				nettSettings.updateDNS2InDb(strDns2);

				ethernetSet(strIpAddress, strNetMask, strGateway, strDns1, strDns2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(tag.equals("connect")) {
				refreshUI(true, !view.isStaticIpSet());
			} else{
				refreshUI(false, !view.isStaticIpSet());
			}

	}


	private void setStatic(Context context, String staticValue){
		if (NetworkUtilities.returnStaticValueFromDb(context).equals("")) {
			nettSettings.insertStaticValueToDb(staticValue,context);
		}else{
			nettSettings.updateStaticIPValueInDb(staticValue, context);
		}
	}

	/**
	 * see {@link BasePresenter}
	 */
	@Override
	public Class<? extends BaseView> forView() {
		return NetworkSettingsView.class;
	}

	/**
	 * see {@link BasePresenter}
	 */
	@Override
	public void addViewToPresenter(BaseView view) {
		// The handler is registered before refreshUI so the view can call back during the first
		// refresh. refreshUI(true, true) fills the fields in DHCP mode and forces the switch to
		// DHCP via setSwitch(false).
		this.view = (NetworkSettingsView) view;
		this.view.addHandlerToView(handler);
		if (wifi == null) {
			wifi = (WifiManager) view.getContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
		}

		refreshUI(true, true);
		new NetworkUtilities(view.getContext());
	}

	/**
	 * Creates nu on first use once a view exists; it returns null only when neither nu nor a view
	 * is available.
	 */
	private NetworkUtilities getNu() {
		if (nu == null && view != null) {
			nu = new NetworkUtilities(view.getContext());
		}
		return nu;
	}

	private void getNetworkStatus(Context context, NetworkUtilities nu) {
		nu.getNetworkStatus();
	}

	private void initUtilFiles() {

		ethernetUtil = new EthernetUtil();
	}

	/**
	 * Sent as the etherState extra in both ETHERNET_SET broadcasts; nothing in this class changes
	 * it from 1.
	 */
	private int etherState = 1;



	private void verifyConnection(){
		Log.d(TAG, "verifyConnection");
		boolean isDHCP = AppContext.getApplication().getSharedPreferences("IPV4", 0).getBoolean("DHCP", true);
		Log.d(TAG, "isDHCP: " + isDHCP);
		if (isDHCP) {
			return;
		}

		String strIpAddress = "";
		String strNetMask = "";
		String strGateWay = "";

		if (!isDHCP) {
			strIpAddress = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("Address", "");
			strNetMask = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("Mask", "");
			strGateWay = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("GateWay", "");
		}
		String strDns1 = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("DNS1", "");
		String strDns2 = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("DNS2", "");

		String localStrNetMask = nettSettings.getMask();
		String localStrGateway = nettSettings.getEthernetGateway();

		if (!ipAddress.equals(strIpAddress) || !localStrNetMask.equals(strNetMask) || !localStrGateway.equals(strGateWay)) {
			Log.d(TAG, "IP ADDRESS: " + ipAddress);

			// Reapply the stored static settings once an IP address is known
			if (ipAddress != null && !ipAddress.isEmpty()) {
				resetStaticInterface(strIpAddress, strNetMask, strGateWay, strDns1, strDns2, "");
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<Class<? extends Event>> getEventSubscriptions() {
		ArrayList<Class<? extends Event>> eventSubscriptions = super.getEventSubscriptions();
		eventSubscriptions.add(WIFIStateChangeEvent.class);
		eventSubscriptions.add(NetworkChangedEvent.class);
		eventSubscriptions.add(EthernetStateChangeEvent.class);

		return eventSubscriptions;
	}

	@Override
	public void handleEvents(Event event) {
		super.handleEvents(event);

		if (view == null) {
			return;
		}

		if (event instanceof WIFIStateChangeEvent) {
			Log.d(TAG, "WIFIStateChangeEvent : " + ((WIFIStateChangeEvent) event).getNetworkStatus());
			// The switch is refreshed from the view's own state, so a Wi-Fi change does not flip
			// the mode.
			refreshUI(true, !view.isStaticIpSet());
		}

		if (event instanceof NetworkChangedEvent) {
			Log.d(TAG, "NetworkChangedEvent");
			if (view != null) {
				checkDeviceConnected();

				// The live address is cached before the refresh so DHCP mode shows it, and
				// verifyConnection then compares it with the stored static address.
				ipAddress = getNu().getEthernetIpAddress();
				view.setIpAddress(ipAddress);
				Log.d(TAG, "NetworkChangedEvent ipAdrr: " + ipAddress);
				boolean isDHCP =
						AppContext.getApplication().getSharedPreferences("IPV4", 0).getBoolean("DHCP", true);
				refreshUI(false, isDHCP);


				verifyConnection();
				// The popup is requested only when a network is reported; during progress it stays
				// hidden anyway.
				if(view != null && NetworkUtilities.checkNetworkStatus()) {
					view.safeRunOnUIThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "showNetworkInfoPopup 2");
							showNetworkInfoPopup();
						}
					});
				}
			}
		}
	}

	/**
	 * Gathers values, works out a status message and pushes both to the view on the UI thread,
	 * ending with stopProgress. DHCP mode reads the live mask and gateway; static mode reads them
	 * from the preferences, empty if unset. DNS is always read live. updateSwitch true also sets
	 * the status text and forces the switch.
	 */
	private void refreshUI(final boolean updateSwitch, final boolean isDHCP){

		final String macAddress;

        if (view == null) {
        	return;
		}

		String dns1 = nettSettings.getEthernetDNS1();
		String dns2 = nettSettings.getEthernetDNS2();

		String staticValue = "";
		String strNetMask = "";
		String strGateway = "";
		if (!isDHCP) {
			staticValue = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("Address", "");
			strNetMask = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("Mask", "");
			strGateway = AppContext.getApplication().getSharedPreferences("IPV4", 0).getString("GateWay", "");
		}

		final String mask = isDHCP ? nettSettings.getMask() : strNetMask;
		final String gateway = isDHCP ? nettSettings.getEthernetGateway() : strGateway;
		macAddress = mac = NetworkUtilities.getMacAddress(view.getContext());

		// The cache is filled from the live address only when empty. Static mode then overrides it
		// with the stored Address, so static mode with nothing stored shows an empty address.
		if (ipAddress == null || ipAddress.isEmpty()) {
			ipAddress = nettSettings.getEthernetIpAddress();
		}

		ipAddress = isDHCP ? ipAddress : staticValue;

		Log.d(TAG, "setIpAddress: 1 " + ipAddress + " ISDHCP: " + isDHCP);
		final String msg;

		// The checks run in order, so a DHCP error wins over DNS and server errors when several
		// flags are set. Example: online with only a DNS error gives "Connected;Limited". The
		// fully healthy case also publishes EthernetStateChangeEvent.
		if (NetworkUtilities.isOnline() && !NetworkUtilities.isDHCPError() && !NetworkUtilities.isDNSError() && !NetworkUtilities.isServerError()) {
			EthernetStateChangeEvent event = new EthernetStateChangeEvent();
			PresenterFactory.INSTANCE.publishEvent(event);

			msg = "Connected";
		} else if (NetworkUtilities.isOnline() && NetworkUtilities.isDHCPError()) {
			// The same DHCP error flag reads as "Network error" when the refresh is in static
			// mode.
			if(!isDHCP) {
				msg = "Network error";
			}else{
				msg = "DHCP error";
			}
		} else if (NetworkUtilities.isOnline() && NetworkUtilities.isDNSError() ) {
			msg = "Connected;Limited";
		} else if (NetworkUtilities.isOnline() && NetworkUtilities.isServerError() ) {
			msg = "Connected;Server access down";
		} else if (!NetworkUtilities.isOnline() ) {
			msg = "Disconnected";
		} else {
			msg = "Disconnected";
		}
		if (view == null){
			return;
		}

        if (view != null) {
			view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
	                if (updateSwitch) {
		                view.setConnectionStatus(msg);
	                }
					view.setIpAddress(ipAddress);
					view.setGateway(gateway);
					view.setDNS1(dns1);
					view.setDNS2(dns2);
					view.setMask(mask);
					view.setLanMac(macAddress);
					mac = macAddress;
					Log.d(TAG, "isDHCP: " + isDHCP + "view.isStaticIpSet(): " + view.isStaticIpSet());
					// The switch is left alone only on a non-switch refresh whose view state
					// already matches the stored mode: isStaticIpSet() reports static, so it must
					// equal !isDHCP. Any other case forces the switch to the stored mode.
					if(!updateSwitch && view.isStaticIpSet() == !isDHCP) {
						// Without an address, the fields are already set above and the inline
						// status is left unchanged.
						if(ipAddress != null && !ipAddress.isEmpty()) {
							view.setIpAddress(ipAddress);
							view.updateStatus(msg);
						}
					}else {
						view.setSwitch(!isDHCP);
					}
					// Runs on every refresh that reaches the UI thread, which is how the DHCP,
					// static and DNS paths end their progress display.
					stopProgress();
                }
            });
        }

	}

	@Override
	public void run() {

	}


	/**
	 * Publishes an idle-screen request with the touch image shown.
	 */
	private void gotoIdleScreen() {
		IdleScreenEvent idlescreenevent = new IdleScreenEvent();
		idlescreenevent.setShowTouchImage(true);
		PresenterFactory.INSTANCE.publishEvent(idlescreenevent);
	}

	/**
	 * Opens PIN creation with AdminPinType.ADMIN_PIN's name as a Bundle argument keyed by the
	 * enum's class name. The fragment is partial width and allows back.
	 */
	private void launchAdminPinSetup() {

		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			Bundle args = new Bundle();
			args.putString(AdminPinType.class.getName(),
					AdminPinType.ADMIN_PIN.name());
			AppBaseFragment fragment = (AppBaseFragment)ViewFactory.INSTANCE.
					getView(CreatePinView.class);

			fragment.setArguments(args);
			fragmentEvent.setFragment(fragment);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setFragmentSize(AppContext.getAppContext()
					.getResources().
					getDimensionPixelSize(R.dimen.partial_fragment_width));
			fragmentEvent.setAllowBack(true);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both try blocks print any exception, so a failure leaves the current screen in place with no
	 * event published.
	 */
	private void showSyncProgressFragment() {
		try {
			Log.d(TAG, "show Sync Progress Fragment");
			FragmentEvent fragmentEvent = new FragmentEvent();
			fragmentEvent.setZone(Zone.Main);
			try {
				AppBaseFragment syncView = (AppBaseFragment)
						ViewFactory.INSTANCE.getView(SyncView.class);
				fragmentEvent.setFragment(syncView);
				fragmentEvent.setFragmentSize(AppContext.getAppContext().
						getResources().
						getDimensionPixelSize(R.dimen.partial_fragment_width));
				fragmentEvent.setAllowBack(true);
				fragmentEvent.setShow(true);

				PresenterFactory.INSTANCE.publishEvent(fragmentEvent);

			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same partial-width, back-allowed main-zone event as the other launches, for the firmware
	 * update view.
	 */
	private void launchOnboardingUpdateFragment() {
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			AppBaseFragment fragment =
					(AppBaseFragment) ViewFactory.INSTANCE.getView(OnboardingUpdateFirmwareView.class);
			fragmentEvent.setFragment(fragment);
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setAllowBack(true);
			fragmentEvent.setFragmentSize(AppContext.getAppContext().
					getResources().
					getDimensionPixelSize(R.dimen.partial_fragment_width));
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens account association in the main zone at partial width with back allowed.
	 */
	private void launchAccountAssociationFragment() {
		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.
					getView(AccountAssociationView.class));
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setFragmentSize(AppContext.getAppContext().getResources().
					getDimensionPixelSize(R.dimen.partial_fragment_width));
			fragmentEvent.setAllowBack(true);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other launches, this one uses the full fragment width and disallows back.
	 */
	private void launchQCMenu() {

		FragmentEvent fragmentEvent = new FragmentEvent();
		try {
			fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.
					getView(QCMenuView.class));
			fragmentEvent.setShow(true);
			fragmentEvent.setZone(Zone.Main);
			fragmentEvent.setFragmentSize(AppContext.getAppContext().
					getResources().
					getDimensionPixelSize(R.dimen.full_fragment_width));
			fragmentEvent.setAllowBack(false);
			PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the link status and the DHCP error flag on the calling thread. When connected, it
	 * refreshes the cached address and the IP field. It then hands both flags to the view on the
	 * UI thread, and closes the information popup when disconnected.
	 */
	private void checkDeviceConnected(){

		final boolean isDeviceConnected = NetworkUtilities.checkNetworkStatus();
		final boolean isError = NetworkUtilities.isDHCPError();
		if (isDeviceConnected) {

			if (getNu() != null) {
				ipAddress = getNu().getEthernetIpAddress();
				view.setIpAddress(ipAddress);
			}
		}

		if (view != null) {
			view.safeRunOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (view != null) {
						view.checkErrors(isDeviceConnected, isError);
					}
					if (!isDeviceConnected) {
						closeNetworkInformationPopup();
					}
				}
			});
		}
	}

	/**
	 * Sets the cached address to the requested static one before broadcasting, so later refreshes
	 * and verifyConnection see it at once. It does nothing without a view.
	 */
	private void ethernetSet(String strIpAddress,
							 String strNetMask,
							 String strGateway,
							 String strDns1, String strDns2) {

		if (view == null) {
			return;
		}
		this.ipAddress = strIpAddress;
		Log.d(TAG, "strIpAddress: " + strIpAddress);
		Log.d(TAG, "strNetMask: " + strNetMask);
		Log.d(TAG, "strGateway: " + strGateway);
		Log.d(TAG, "strDns1: " + strDns1);
		Log.d(TAG, "strDns2: " + strDns2);

		Intent intent = new Intent();
		intent.putExtra("IpAssignment", "STATIC");
		intent.putExtra("ipAddress", strIpAddress);
		intent.putExtra("netMask", strNetMask);
		intent.putExtra("gateway", strGateway);
		intent.putExtra("dns1", strDns1);
		intent.putExtra("dns2", strDns2);
		intent.setAction("android.intent.action.ETHERNET_SET");
		intent.putExtra("etherState", etherState);
		AppContext.getAppContext().sendBroadcast(intent);
	}

	/**
	 * Sends only the assignment mode and etherState, with no address fields, on the same action as
	 * the static broadcast.
	 */
	private void loadDhcpForEthernet() {
		if (view == null) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("IpAssignment", "DHCP");
		intent.setAction("android.intent.action.ETHERNET_SET");
		intent.putExtra("etherState", etherState);
		AppContext.getAppContext().sendBroadcast(intent);
	}


	private void startCloseActivityTimer() {
	}

	private void stopCloseActivityTimer() {
	}

}
