/*
 * Builds a per-thread data security context for each inbound SOAP message and clears it when the
 * exchange closes. The caller's name and platform roles come from the container through the
 * injected WebServiceContext. They feed a logical-model security provider, which a data-access
 * provider wraps, and both feed an application provider. The finished DefaultDataSecurityContext,
 * with the user's model variables, is stored in the thread-local holder, which close empties
 * again.
 */
package com.drarara.platform.product.ws;

import com.drarara.commons.util.lang.Assert;
import com.drarara.mdm.backend.platform.roles.PlatformRoleNamesProvider;
import com.drarara.mdm.runtime.model.IRuntimeModelsProvider;
import com.drarara.mdm.runtime.model.logical.IModel;
import com.drarara.mdm.runtime.model.security.impl.ApplicationSecurityProviderImpl;
import com.drarara.mdm.runtime.model.security.impl.DataAccessModelSecurityProviderImpl;
import com.drarara.mdm.runtime.model.security.impl.LogicalModelSecurityProviderImpl;
import com.drarara.platform.infra.security.IContainerSecurityProvider;
import com.drarara.platform.infra.ws.WSContainerSecurityProvider;
import com.drarara.platform.runtime.security.DefaultDataSecurityContext;
import com.drarara.platform.runtime.security.ThreadLocalDataSecurityContextProvider;

import java.security.Principal;
import java.util.Set;

import javax.annotation.Resource;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JAXWS Handler to initialize data security context.
 *
 */
public class InitializeDataSecurityContextHolderHandler implements Handler<SOAPMessageContext> {
    /**
     * Thread-local holder shared with other code on the same thread; this handler sets it on
     * inbound messages and clears it in close.
     */
    private final ThreadLocalDataSecurityContextProvider secuContextHolder;
    private final IRuntimeModelsProvider rtModels;
    private final PlatformRoleNamesProvider platformRolesProvider;
    private final ModelVariablesProvider modelVariablesProvider;
    protected final Logger logger=LoggerFactory.getLogger(getClass());

    /**
     * Filled by resource injection; initContext reads the caller's principal and roles through it,
     * so it must be set before the first inbound message.
     */
    @Resource
    private WebServiceContext wsContext;

    public InitializeDataSecurityContextHolderHandler(IRuntimeModelsProvider rtModels //
            , ThreadLocalDataSecurityContextProvider secuContextHolder //
            , PlatformRoleNamesProvider platformRolesProvider //
            , ModelVariablesProvider modelVariablesProvider) {

        // Each dependency is checked for null here, so a missing one fails at construction rather
        // than on the first request.
        this.rtModels = Assert.assertArgumentNotNull(rtModels, "rtModels");
        this.secuContextHolder = Assert.assertArgumentNotNull(secuContextHolder, "secuContextHolder");
        this.platformRolesProvider = Assert.assertArgumentNotNull(platformRolesProvider, "platformRolesProvider");
        this.modelVariablesProvider = Assert.assertArgumentNotNull(modelVariablesProvider, "modelVariablesProvider");
    }

    /**
     * @see javax.xml.ws.handler.Handler#close(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public void close(MessageContext messageContext) {
        logger.trace("Clearing DataSecurityContext for thread "+Thread.currentThread());
        // Clearing here keeps a reused thread from carrying this caller's context into the next
        // request, which initContext would otherwise keep unchanged.
        secuContextHolder.clearSecurityContext();
    }
    /**
     * @see javax.xml.ws.handler.Handler#handleFault(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public boolean handleFault(SOAPMessageContext messageContext) {

        // Faults pass through unchanged; returning true lets the remaining handlers process them.
        return true;
    }

    private void initContext(SOAPMessageContext messageContext) {
        // An existing context is kept, not rebuilt, so whatever set it first decides the identity
        // for this thread until close clears it.
        if (secuContextHolder.hasSecurityContext()) {
            // secu context already initialized
            logger.trace("DataSecurityContext already initialized for current thread: "+Thread.currentThread());
            return;
        }

        logger.trace("Initializing DataSecurityContext for thread "+Thread.currentThread());


        DefaultDataSecurityContext context=new DefaultDataSecurityContext();

        IContainerSecurityProvider containerSecu=new WSContainerSecurityProvider(wsContext);

        Principal userPrincipal = containerSecu.getUserPrincipal();
        // Without an authenticated caller the message is rejected with IllegalStateException and
        // no context is stored.
        if (userPrincipal==null) {
            throw new IllegalStateException("User should be authenticated");
        }

        String username=userPrincipal.getName();
        // The declared platform role names are passed to the container provider, which returns the
        // role set used by the model security providers below.
        Set<String> userRoles=containerSecu.getUserRoles(platformRolesProvider.getDeclaredPlatformRoles());

        IModel logicalModel = rtModels.getLogicalModel();
        LogicalModelSecurityProviderImpl logicalModelSecu=new LogicalModelSecurityProviderImpl(logicalModel, username, userRoles);
        // Built after the logical provider because it takes it as input; the application provider
        // then needs both.
        DataAccessModelSecurityProviderImpl dataAccessModelSecu=new DataAccessModelSecurityProviderImpl(rtModels.getDataAccessModel(), logicalModelSecu);

        ApplicationSecurityProviderImpl appModelSecu=new ApplicationSecurityProviderImpl(logicalModel, logicalModelSecu, rtModels.getDataAccessModel(), dataAccessModelSecu);

        context.setUsername(username);
        context.setLogicalModelSecurityProvider(logicalModelSecu);
        context.setDataAccessSecurityProvider(dataAccessModelSecu);
        context.setApplicationSecurityProvider(appModelSecu);
        context.setModelVariables(modelVariablesProvider.getModelVariables(username));
        // Stored last, so the holder receives the context only once all its fields are set.
        secuContextHolder.setSecurityContext(context);

    }

    /**
     * @see javax.xml.ws.handler.Handler#handleMessage(javax.xml.ws.handler.MessageContext)
     */
    @Override
    public boolean handleMessage(SOAPMessageContext messageContext) {
        Boolean outbound=(Boolean)messageContext.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        // Only inbound messages, before the endpoint runs, trigger initialization; responses leave
        // the context in place for close.
        if (!outbound) {
            // init security context in thread top handler, in query direction (ie before actual WSDL call)

            this.initContext(messageContext);

        }
        return true;
    }

}
