// Stand-in for the hosting platform's WS export: publishes JAX-WS endpoints on one JDK HTTP server with basic authentication.
package com.drarara.commons.ws;

import com.drarara.commons.ws.generic.WSModelBasedService;
import com.drarara.platform.server.Repository;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;
import com.sun.net.httpserver.HttpServer;
import com.sun.xml.ws.developer.JAXWSProperties;
import com.sun.xml.ws.developer.SchemaValidationFeature;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Endpoint;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.w3c.dom.Element;

public class WSExporter {
	private String mMinimumRequiredRole;
	private boolean mSendChallenge;
	private boolean mMTOMEnabled;
	private boolean mValidateSchema;
	private HttpServer mServer;
	private ExecutorService mExecutor;

	/** The authenticated caller: the container's user name with the user's container roles. */
	public static class UserPrincipal extends HttpPrincipal {
		public final List<String> roles;

		UserPrincipal(String pName, String pRealm, List<String> pRoles) {
			super(pName, pRealm);
			roles = pRoles;
		}

		@Override
		public String getName() {
			return getUsername();
		}
	}

	/** The message context of the request the current thread serves, set by the handler adapters. */
	private static final ThreadLocal<MessageContext> REQUEST = new ThreadLocal<>();

	/** What handlers get as their @Resource WebServiceContext: it answers from the current request. */
	private static final WebServiceContext REQUEST_CONTEXT = new WebServiceContext() {
		public MessageContext getMessageContext() {
			return REQUEST.get();
		}

		public Principal getUserPrincipal() {
			return ((HttpExchange) REQUEST.get().get(JAXWSProperties.HTTP_EXCHANGE)).getPrincipal();
		}

		public boolean isUserInRole(String pRole) {
			return WSContextUtil.isUserInRole(this, pRole);
		}

		public EndpointReference getEndpointReference(Element... pParameters) {
			throw new UnsupportedOperationException();
		}

		public <T extends EndpointReference> T getEndpointReference(Class<T> pClass, Element... pParameters) {
			throw new UnsupportedOperationException();
		}
	};

	/** JAX-WS RI takes only SOAP and logical handlers: this one hands a plain (or SOAP) handler on. */
	private static class HandlerAdapter implements SOAPHandler<SOAPMessageContext> {
		private final Handler<MessageContext> mHandler;

		@SuppressWarnings("unchecked")
		HandlerAdapter(Handler<?> pHandler) {
			mHandler = (Handler<MessageContext>) pHandler;
		}

		public boolean handleMessage(SOAPMessageContext pContext) {
			REQUEST.set(pContext);
			return mHandler.handleMessage(pContext);
		}

		public boolean handleFault(SOAPMessageContext pContext) {
			REQUEST.set(pContext);
			return mHandler.handleFault(pContext);
		}

		public void close(MessageContext pContext) {
			mHandler.close(pContext);
			REQUEST.remove();
		}

		public Set<QName> getHeaders() {
			return mHandler instanceof SOAPHandler ? ((SOAPHandler<?>) mHandler).getHeaders() : null;
		}
	}

	private class Auth extends BasicAuthenticator {
		Auth() {
			super("ws");
		}

		@Override
		public boolean checkCredentials(String pUser, String pPassword) {
			Repository.User user = Repository.get().getUser(pUser);
			return user != null && pPassword.equals(user.password);
		}

		@Override
		public Result authenticate(HttpExchange pExchange) {
			Result result = super.authenticate(pExchange);
			if (result instanceof Success) {
				Repository.User user = Repository.get().getUser(((Success) result).getPrincipal().getUsername());
				if (mMinimumRequiredRole != null && !user.roles.contains(mMinimumRequiredRole)) {
					return new Failure(403);
				}
				return new Success(new UserPrincipal(user.name, getRealm(), user.roles));
			}
			if (!mSendChallenge) {
				pExchange.getResponseHeaders().remove("WWW-Authenticate");
				return new Failure(401);
			}
			return result;
		}
	}

	public void setMinimumRequiredRole(String pRole) {
		mMinimumRequiredRole = pRole;
	}

	public void setSendBasicAuthenticationChallenge(boolean pSend) {
		mSendChallenge = pSend;
	}

	public void setMTOMEnabled(boolean pEnabled) {
		mMTOMEnabled = pEnabled;
	}

	public void setValidateSchema(boolean pValidate) {
		mValidateSchema = pValidate;
	}

	/** Publishes the implementation at its alias; the HTTP server (port: setting ws.port, default 8088) starts on first use. */
	public synchronized void publish(WSImplementation pImpl) {
		if (mServer == null) {
			try {
				mServer = HttpServer.create(new InetSocketAddress(Integer.getInteger("ws.port", 8088)), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			mExecutor = Executors.newCachedThreadPool();
			mServer.setExecutor(mExecutor);
			mServer.start();
		}
		Endpoint endpoint = mValidateSchema ? Endpoint.create(pImpl.implementor, new SchemaValidationFeature()) : Endpoint.create(pImpl.implementor);
		((SOAPBinding) endpoint.getBinding()).setMTOMEnabled(mMTOMEnabled);
		List<Handler> chain = new ArrayList<>();
		for (Handler<?> handler : pImpl.handlers) {
			if (handler != null) {
				injectContext(handler);
				chain.add(handler instanceof LogicalHandler ? handler : new HandlerAdapter(handler));
			}
		}
		endpoint.getBinding().setHandlerChain(chain);
		if (pImpl.implementor instanceof WSModelBasedService) {
			QName service = ((WSModelBasedService) pImpl.implementor).getServiceQName();
			endpoint.setProperties(Map.of(Endpoint.WSDL_SERVICE, service,
					Endpoint.WSDL_PORT, new QName(service.getNamespaceURI(), service.getLocalPart() + "Port")));
			// A WSDL port lets the runtime treat requests as request-response, so a handler's fault is answered.
			endpoint.setMetadata(List.of(new StreamSource(new StringReader(providerWsdl(service)), "http://localhost/" + service.getLocalPart() + ".wsdl")));
		}
		HttpContext context = mServer.createContext(pImpl.alias);
		context.setAuthenticator(new Auth());
		endpoint.publish(context);
		pImpl.endpoint = endpoint;
	}

	private static String providerWsdl(QName pService) {
		String name = pService.getLocalPart();
		return "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:tns=\""
				+ pService.getNamespaceURI() + "\" targetNamespace=\"" + pService.getNamespaceURI() + "\"><portType name=\"" + name
				+ "PortType\"/><binding name=\"" + name + "Binding\" type=\"tns:" + name + "PortType\"><soap:binding style=\"document\""
				+ " transport=\"http://schemas.xmlsoap.org/soap/http\"/></binding><service name=\"" + name + "\"><port name=\"" + name
				+ "Port\" binding=\"tns:" + name + "Binding\"><soap:address location=\"REPLACE_WITH_ACTUAL_URL\"/></port></service></definitions>";
	}

	/** Stops the implementation's endpoint, which also removes its HTTP context. */
	public synchronized void unpublish(WSImplementation pImpl) {
		pImpl.endpoint.stop();
		pImpl.endpoint = null;
	}

	public synchronized String getAddress(WSImplementation pImpl) {
		return "http://localhost:" + mServer.getAddress().getPort() + pImpl.alias;
	}

	/** Stops the HTTP server; a later publish starts a new one. */
	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mExecutor.shutdown();
			mServer = null;
		}
	}

	/** Sets a handler's @Resource WebServiceContext fields, as the container would. */
	private static void injectContext(Object pHandler) {
		for (Class<?> type = pHandler.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(Resource.class) && field.getType() == WebServiceContext.class) {
					field.setAccessible(true);
					try {
						field.set(pHandler, REQUEST_CONTEXT);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
