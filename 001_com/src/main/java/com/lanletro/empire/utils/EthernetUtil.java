/*
 * Reads and changes the wired network configuration through framework classes that it reaches by
 * name with reflection: EthernetManager, IEthernetManager, IpConfiguration and
 * StaticIpConfiguration. Each method takes the service name from Context.ETHERNET_SERVICE and
 * fetches that system service. The write paths pull the private mService object out of it and
 * build a second EthernetManager from the first public constructor with (context, mService).
 * setStaticIp and setDHCPMode both build an IpConfiguration from IpAssignment and ProxySettings
 * enum constants, found among its nested classes, and pass it to setConfiguration; startEthernet
 * calls start instead. None of the methods returns a result, and reflection failures are logged or
 * printed. The methods share no state apart from the log tag.
 */
package com.lanletro.empire.utils;

import android.content.Context;
import android.net.LinkAddress;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EthernetUtil {

    private static String TAG = EthernetUtil.class.getName();

    /**
     * Only logs the toString of the current configuration returned by the no-argument
     * getConfiguration. If the service is absent, invoking on a null target throws
     * NullPointerException, which the final Exception catch logs.
     */
    void getIpConfiguration(Context context) {
        try {
            // ETHERNET_SERVICE is a static field, so get(null) reads it without an instance.
            String ETHERNET_SERVICE = (String) Context.class.getField("ETHERNET_SERVICE").get(null);
            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);
            Class ethernetManagerClass = Class.forName("android.net.EthernetManager");
            Object ethernetManagerInstnace = context.getSystemService(ETHERNET_SERVICE);
            Object ipConfig = ethernetManagerClass.getDeclaredMethod("getConfiguration").invoke(ethernetManagerInstnace);
            Log.i(TAG, "get ip Configuration : \n " + ipConfig.toString());
        } catch (ClassNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    void setStaticIp(final Context context, String staticIp, String prefixLength, String gatewayIp, ArrayList<String> ipDomains) {

        Object staticIpInstance;
        Object ethernetManagerInstance;
        Object ipConfigurationInstance;

        ArrayList<InetAddress> ipAddresses = new ArrayList<>();


        try {
            String ETHERNET_SERVICE = (String) Context.class.getField("ETHERNET_SERVICE").get(null);
            Class ethernetManagerClass = Class.forName("android.net.EthernetManager");
            Class ipConfigurationClass = Class.forName("android.net.IpConfiguration");

            ethernetManagerInstance = context.getSystemService(ETHERNET_SERVICE);

            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);

            // Only logs the parameter types of each public EthernetManager constructor; nothing
            // here is used later.
            Constructor[] etherNetManagerConstructors = ethernetManagerClass.getConstructors();
            for (Constructor constr1 : etherNetManagerConstructors) {
                for (Class clazz : constr1.getParameterTypes()) {
                    Log.i(TAG, "ethernetManagerClass constructor parameter type:" + clazz.getName());
                }
            }

            // mService is private, so setAccessible is needed before reading the service object
            // that the later calls go through.
            Field mServiceField = ethernetManagerClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);//very important

            Object mServiceObject = mServiceField.get(ethernetManagerInstance);

            Class ieth = Class.forName("android.net.IEthernetManager");
            Method[] iethDeclaredMethods = ieth.getDeclaredMethods();
            // Calls setEthernetEnabled(true) on the service for every declared method with that
            // name and logs each method name. If no such method exists, the loop simply moves on.
            for (Method m : iethDeclaredMethods) {
                if (m.getName().equals("setEthernetEnabled")) {

                    m.invoke(mServiceObject, new Object[]{true});
                    Log.e(TAG, "mServiceObject : " + mServiceObject);

                }
                Log.e(TAG, "IEthernetManager.getDeclaredMethods() : " + m.getName());
            }


            Class staticIpConfigurationClass = Class.forName("android.net.StaticIpConfiguration");
            // Copy constructor of StaticIpConfiguration, used after the fields are filled to
            // produce the instance passed onward.
            Constructor ctor = staticIpConfigurationClass.getDeclaredConstructor(staticIpConfigurationClass);

            // Class.newInstance uses the no-argument constructor, giving a blank configuration
            // whose fields are set below.
            staticIpInstance = staticIpConfigurationClass.newInstance();

            Class linkAddressClass = LinkAddress.class;
            Constructor linkAddressCtor = linkAddressClass.getDeclaredConstructor(new Class[]{String.class});

            LinkAddress linkAddressInstance = (LinkAddress) linkAddressCtor.newInstance(staticIp + prefixLength);

            Class inetAddressClassGateway = Class.forName("java.net.InetAddress");

            String[] ipPart = gatewayIp.split("\\.");
            byte[] ipRaw = new byte[]{(byte) Integer.parseInt(ipPart[0]), (byte) Integer.parseInt(ipPart[1]), (byte) Integer.parseInt(ipPart[2]), (byte) Integer.parseInt(ipPart[3])};

            Object gatewayInetAddress = null;

            Constructor[] inetAddressConstructors = inetAddressClassGateway.getDeclaredConstructors();
            // Uses any declared InetAddress constructor with three parameters. If none has three,
            // gatewayInetAddress stays null and the DNS list stays empty.
            for (Constructor ctor1 : inetAddressConstructors) {

                Log.i(TAG, "inetAddressConstructors ParameterTypes().length:" + ctor1.getParameterTypes().length);
                if (ctor1.getParameterTypes().length == 3) {

                    ctor1.setAccessible(true);
                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    int ipAddressInt = wm.getConnectionInfo().getIpAddress();
                    Log.i(TAG, "ipAddressInt:" + ipAddressInt);

                    String hostname = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                            (ipAddressInt & 0xff),
                            (ipAddressInt >> 8 & 0xff),
                            (ipAddressInt >> 16 & 0xff),
                            (ipAddressInt >> 24 & 0xff));

                    Log.i(TAG, "hostName:" + hostname);
                    // The gateway is built before the loop below because that loop reuses ipPart
                    // and ipRaw for each DNS entry.
                    gatewayInetAddress = ctor1.newInstance(2, ipRaw, hostname);

                    for (String ipDomain : ipDomains) {
                        ipPart = ipDomain.split("\\.");
                        ipRaw = new byte[]{(byte) Integer.parseInt(ipPart[0]), (byte) Integer.parseInt(ipPart[1]), (byte) Integer.parseInt(ipPart[2]), (byte) Integer.parseInt(ipPart[3])};
                        // Each parsed entry is added in order, so the DNS list keeps the caller's
                        // ordering.
                        ipAddresses.add((InetAddress) ctor1.newInstance(2, ipRaw, hostname));
                    }
                }
            }


            Field[] staticIpConfigFields = staticIpInstance.getClass().getDeclaredFields();
            // Fields are matched by name. ipAddress, gateway and domains are written without
            // setAccessible, so those writes depend on the fields being reachable; dnsServers is
            // made accessible first.
            for (Field lp : staticIpConfigFields) {
                Log.e(TAG, "staticIpConfigInstance Fields:" + lp.getName());
                if (lp.getName().equals("ipAddress")) {
                    lp.set(staticIpInstance, linkAddressInstance);
                } else if (lp.getName().equals("gateway")) {
                    lp.set(staticIpInstance, gatewayInetAddress);
                } else if (lp.getName().equals("domains")) {
                    lp.set(staticIpInstance, "");
                } else if (lp.getName().equals("dnsServers")) {
                    lp.setAccessible(true);
                    lp.set(staticIpInstance, ipAddresses);
                }
            }
            // The copy made here, not staticIpInstance itself, is what goes into the
            // IpConfiguration.
            Object instanceStaticIpConfig = ctor.newInstance(staticIpInstance);
            // enumMap1 maps IpAssignment constant names to constants and enumMap2 does the same
            // for ProxySettings, both keyed by each constant's toString.
            Map<String, Object> enumMap1 = new HashMap<String, Object>();
            Map<String, Object> enumMap2 = new HashMap<String, Object>();

            Class<?>[] ipConfigclassArray = ipConfigurationClass.getDeclaredClasses();
            for (Class<?> ip1 : ipConfigclassArray) {
                // getEnumConstants returns null for nested classes that are not enums; those never
                // reach the loops because only the two named classes are iterated.
                Object[] enumValues = ip1.getEnumConstants();
                String simpleClassName = ip1.getSimpleName();
                if (simpleClassName.equals("ProxySettings")) {

                    for (Object value : enumValues) {
                        enumMap2.put(value.toString(), value);
                    }

                } else if (simpleClassName.equals("IpAssignment")) {

                    for (Object value : enumValues) {
                        enumMap1.put(value.toString(), value);
                    }
                }
            }

            Constructor[] ipConstructors = ipConfigurationClass.getDeclaredConstructors();
            ipConfigurationInstance = null;
            for (Constructor ctor1 : ipConstructors) {
                // Takes the declared constructor with four parameters and passes (STATIC, NONE,
                // the static config, null). If none matches, the instance stays null and the
                // invoke below throws NullPointerException, which the final catch logs.
                if (ctor1.getParameterTypes().length == 4) {
                    ipConfigurationInstance = ctor1.newInstance(enumMap1.get("STATIC"), enumMap2.get("NONE"), instanceStaticIpConfig, null);
                }
            }
            Log.e(TAG, "ipConfigurationInstance : " + ipConfigurationInstance);

            Method ipConfigurationssetStaticIpConfigurationMethod = ipConfigurationClass.getDeclaredMethod("setStaticIpConfiguration", staticIpConfigurationClass);
            ipConfigurationssetStaticIpConfigurationMethod.setAccessible(true);
            // Applies the same static configuration again through its setter after construction.
            ipConfigurationssetStaticIpConfigurationMethod.invoke(ipConfigurationInstance, instanceStaticIpConfig);

            Constructor ethernetManagerConstructor = ethernetManagerClass.getConstructors()[0];

            // Relies on the first public constructor accepting exactly a Context and the service
            // object; any other signature throws IllegalArgumentException, which the final catch
            // logs.
            Object ethernetManagerIns1 = ethernetManagerConstructor.newInstance(new Object[]{context, mServiceObject});

            // Looked up with exactly one IpConfiguration parameter; a framework whose
            // setConfiguration takes more arguments raises NoSuchMethodException here.
            Method ipConfigSetMethod = ethernetManagerClass.getDeclaredMethod("setConfiguration", ipConfigurationClass);
            ipConfigSetMethod.invoke(ethernetManagerIns1, new Object[]{ipConfigurationInstance});

        } catch (ClassNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (InstantiationException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Builds a fresh EthernetManager around the same service object and calls its no-argument
     * start. Only the listed checked exceptions are caught. Runtime ones, such as
     * NullPointerException when the service is absent or IllegalArgumentException from a
     * mismatched constructor, reach the caller.
     */
    @SuppressWarnings({"JavaReflectionMemberAccess"})
    public void startEthernet(Context context) {
        try {
            String ETHERNET_SERVICE = (String) Context.class.getField("ETHERNET_SERVICE").get(null);
            Class ethernetManagerClass = Class.forName("android.net.EthernetManager");
            Object ethernetManagerInstance = context.getSystemService(ETHERNET_SERVICE);

            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);

            Field mServiceField = ethernetManagerClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);//very important
            Object mServiceObject = mServiceField.get(ethernetManagerInstance);

            Constructor ethernetManagerConstructor = ethernetManagerClass.getConstructors()[0];
            final Object ethernetManagerIns = ethernetManagerConstructor.newInstance(new Object[]{context, mServiceObject});

            Method ipConfigSetMethod = ethernetManagerClass.getDeclaredMethod("start");
            ipConfigSetMethod.invoke(ethernetManagerIns);

        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the ethernet configuration to DHCP.
     *
     * @param context context used to reach the ethernet service
     */
    void setDHCPMode(final Context context) {

        // Follows the same reflective steps as setStaticIp, but asks for DHCP with no static
        // address and does not call setEthernetEnabled.
        Object staticIpInstance;
        Object ctorInvoker;
        Object ethernetManagerInstance;
        Object ipConfigurationInstance;
        Log.d(TAG, "setDHCPMode");
        try {
            String ETHERNET_SERVICE = (String) Context.class.getField("ETHERNET_SERVICE").get(null);
            Class ethernetManagerClass = Class.forName("android.net.EthernetManager");
            Class ipConfigurationClass = Class.forName("android.net.IpConfiguration");

            Class staticIpConfigurationClass = Class.forName("android.net.StaticIpConfiguration");
            Constructor staticIpCtor = staticIpConfigurationClass.getDeclaredConstructor(staticIpConfigurationClass);
            // A blank StaticIpConfiguration from the no-argument constructor, copied below so the
            // DHCP configuration carries an empty static part.
            ctorInvoker = staticIpConfigurationClass.newInstance();

            ethernetManagerInstance = context.getSystemService(ETHERNET_SERVICE);

            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);

            Field mServiceField = ethernetManagerClass.getDeclaredField("mService");
            mServiceField.setAccessible(true);//very important

            Object mServiceObject = mServiceField.get(ethernetManagerInstance);

            // Only checks that IEthernetManager can be loaded; if it is missing,
            // ClassNotFoundException stops the method here.
            Class.forName("android.net.IEthernetManager");

            staticIpInstance = staticIpCtor.newInstance(ctorInvoker);

            Map<String, Object> enumMap1 = new HashMap<String, Object>();
            Map<String, Object> enumMap2 = new HashMap<String, Object>();

            Class<?>[] classArray = ipConfigurationClass.getDeclaredClasses();
            for (Class<?> ip1 : classArray) {
                Object[] enumValues = ip1.getEnumConstants();
                String simpleClassName = ip1.getSimpleName();
                if (simpleClassName.equals("ProxySettings")) {
                    for (Object value : enumValues) {
                        enumMap2.put(value.toString(), value);
                    }

                } else if (simpleClassName.equals("IpAssignment")) {
                    for (Object value : enumValues) {
                        enumMap1.put(value.toString(), value);
                    }
                }
            }

            Constructor ipconstructor[] = ipConfigurationClass.getDeclaredConstructors();
            ipConfigurationInstance = null;
            for (Constructor ctor1 : ipconstructor) {
                if (ctor1.getParameterTypes().length == 4) {
                    // Passes (DHCP, NONE, null, null): no static configuration and no proxy
                    // settings.
                    ipConfigurationInstance = ctor1.newInstance(enumMap1.get("DHCP"), enumMap2.get("NONE"), null, null);
                }
            }
            Log.e(TAG, "ipConfigurationInstance : " + ipConfigurationInstance);

            Method ipConfigurationssetStaticIpConfigurationMethod = ipConfigurationClass.getDeclaredMethod("setStaticIpConfiguration", staticIpConfigurationClass);
            ipConfigurationssetStaticIpConfigurationMethod.setAccessible(true);
            // Installs the empty static configuration, so no static address from an earlier
            // setStaticIp call is carried over.
            ipConfigurationssetStaticIpConfigurationMethod.invoke(ipConfigurationInstance, staticIpInstance);

            Constructor ethernetManagerConstructor = ethernetManagerClass.getConstructors()[0];

            // Same constructor assumption as in setStaticIp: the first public constructor must
            // take (Context, service).
            Object ethernetManagerIns1 = ethernetManagerConstructor.newInstance(new Object[]{context, mServiceObject});

            Method ipConfigSetMethod = ethernetManagerClass.getDeclaredMethod("setConfiguration", ipConfigurationClass);
            ipConfigSetMethod.invoke(ethernetManagerIns1, new Object[]{ipConfigurationInstance});

        } catch (ClassNotFoundException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (InvocationTargetException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (InstantiationException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

}
