package com.drarara.platform.product.ws;

import com.drarara.platform.setup.IPlatformStatusProvider;

import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Enforces that requests are allowed only if platform is ready.
 *
 */
public class CheckPlatformStatusHandler implements SOAPHandler<SOAPMessageContext> {
    private IPlatformStatusProvider mPlatformStatusProvider;
    public CheckPlatformStatusHandler(IPlatformStatusProvider pPlatformStatusProvider) {
        mPlatformStatusProvider = pPlatformStatusProvider;
    }

    /**
     * @see javax.xml.ws.handler.soap.SOAPHandler#handleMessage(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public boolean handleMessage(SOAPMessageContext pContext) {
        Boolean outboundProperty = (Boolean) pContext.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        // Only inbound requests are checked against the platform status; outbound responses pass
        // through unchanged.
        if (!outboundProperty) {// SOAP Request

            assertPlatformStatus(mPlatformStatusProvider);
        }
        // SOAP Response, do not modify

        return true;
    }

    /**
     * @see javax.xml.ws.handler.soap.SOAPHandler#handleFault(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public boolean handleFault(SOAPMessageContext pContext) {
        // Faults are passed on unchanged to the next handler.
        return true;
    }

    /**
     * @see javax.xml.ws.handler.soap.SOAPHandler#close(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public void close(MessageContext pContext) {

    }

    /**
     * @see javax.xml.ws.handler.soap.SOAPHandler#getHeaders()
     */
    @Override
    public Set<QName> getHeaders() {

        return null;
    }

    /**
     * Asserts the provided status provider indicates that the platform is ready.
     * @param pStatusProvider The status provider of the platform.
     */
    public static void assertPlatformStatus(IPlatformStatusProvider pStatusProvider) {
        // This throws instead of returning false, so the request is aborted and the error message
        // carries the current platform status. It is static so callers outside a handler chain can
        // run the same check.
        if (!pStatusProvider.isPlatformReady()) {
            throw new RuntimeException("Platform is not ready. Platform status is: "
                    + pStatusProvider.getPlatformStatus());
        }
    }
}
