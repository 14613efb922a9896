// Stand-in for the device side of the web console: the real server runs on the device and commands it.
// This one serves the compiled console (002_client) with DeviceServiceImpl and FileUploadServlet on loopback.
package com.lanletro.webconsole.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.servlet.MultipartConfigElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;

public class WebConsoleServer {

	public static Server start(DeviceServiceImpl device, int port) throws Exception {
		Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		ServletContextHandler context = new ServletContextHandler();
		context.setBaseResource(Resource.newClassPathResource("/console"));
		context.setWelcomeFiles(new String[] {"UacceptWebApp.html"});
		context.addServlet(new ServletHolder(device), "/uacceptwebapp/device");
		ServletHolder upload = new ServletHolder(new FileUploadServlet(device));
		upload.getRegistration().setMultipartConfig(new MultipartConfigElement(device.dir.getPath()));
		context.addServlet(upload, "/uacceptwebapp/Webconsole/fileupload");
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		return server;
	}

	/** Settings are system properties: webconsole.user, webconsole.password, webconsole.port, webconsole.dir, webconsole.db. */
	public static void main(String[] args) throws Exception {
		Server server = start(new DeviceServiceImpl(System.getProperties()), Integer.getInteger("webconsole.port", 8888));
		System.out.println("Web console at http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
		server.join();
	}
}
