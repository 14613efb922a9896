// Stand-in for the device's APK upload servlet (Fileupload's form posts here): it stores the file in the
// stand-in's folder and logs its name and size; it installs nothing.
package com.lanletro.webconsole.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class FileUploadServlet extends HttpServlet {

	private final DeviceServiceImpl device;

	FileUploadServlet(DeviceServiceImpl device) {
		this.device = device;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		StringBuilder reply = new StringBuilder();
		for (Part part : req.getParts()) {
			if (part.getSubmittedFileName() == null || part.getSubmittedFileName().isEmpty())
				continue;
			String name = new File(part.getSubmittedFileName()).getName();
			try (InputStream in = part.getInputStream()) {
				Files.copy(in, new File(device.dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			device.record("APK " + name + " stored, " + part.getSize() + " bytes");
			reply.append("Stored ").append(name).append('\n');
		}
		resp.setContentType("text/plain");
		resp.getWriter().print(reply.length() > 0 ? reply : "No file");
	}
}
