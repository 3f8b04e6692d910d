package com.drarara.platform.product;

import com.drarara.platform.server.ProductServer;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

/**
 * Starts the product once per test JVM, as the README's start does, on the test seed and a free port. Every seed user's password is the user's name.
 */
public final class TestPlatform {
	private static int PORT;
	private static ProductServer server;

	private TestPlatform() {
	}

	public static synchronized ProductServer server() throws Exception {
		if (server == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				PORT = free.getLocalPort();
			}
			System.setProperty("ws.port", String.valueOf(PORT));
			System.setProperty("repository.seed", "src/test/resources/test-repository.json");
			server = new ProductServer();
			server.start();
			server.awaitWebServices();
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication("steward", "steward".toCharArray());
				}
			});
		}
		return server;
	}

	/**
	 * A JAX-WS client on the service interface, calling the endpoint at the path as the user. The
	 * service is named as the interface; its WSDL is read as steward.
	 */
	public static <T> T client(Class<T> pServiceInterface, String pPath, String pUser) throws Exception {
		server();
		WebService ws = pServiceInterface.getAnnotation(WebService.class);
		URL wsdl = new URL("http://localhost:" + PORT + pPath + "?wsdl");
		T proxy = Service.create(wsdl, new QName(ws.targetNamespace(), ws.name())).getPort(pServiceInterface);
		Map<String, Object> context = ((BindingProvider) proxy).getRequestContext();
		context.put(BindingProvider.USERNAME_PROPERTY, pUser);
		context.put(BindingProvider.PASSWORD_PROPERTY, pUser);
		return proxy;
	}

	/** Posts a SOAP request with the body's content as the user; gives the answer, a fault's too. */
	public static String post(String pPath, String pUser, String pBody) throws Exception {
		server();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + pPath).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((pUser + ":" + pUser).getBytes()));
		connection.getOutputStream().write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ pBody + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** HTTP status of a GET on the path, with the given basic credentials (none when null). */
	public static int status(String pPath, String pCredentials) throws Exception {
		server();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + pPath).openConnection();
		connection.setAuthenticator(new Authenticator() {
		});
		if (pCredentials != null) {
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pCredentials.getBytes()));
		}
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
